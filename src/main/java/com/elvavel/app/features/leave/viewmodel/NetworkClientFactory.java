package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link MyAvailableLeaveViewModel}.
 */
public final class NetworkClientFactory  implements d_2<MyAvailableLeaveViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public NetworkClientFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static NetworkClientFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new NetworkClientFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new view model gets whatever
     * repository the holder returns at that moment.
     */
    public static MyAvailableLeaveViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new MyAvailableLeaveViewModel(sourceProvider.get());
    }

    @Override
    public MyAvailableLeaveViewModel get() {
        return newInstance(sourceProvider);
    }
}

package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link RequestStatusViewModel}.
 */
public final class ProfileRepositoryFactory implements d_2<RequestStatusViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public ProfileRepositoryFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ProfileRepositoryFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new ProfileRepositoryFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new view model gets whatever
     * repository the holder returns at that moment.
     */
    public static RequestStatusViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new RequestStatusViewModel(sourceProvider.get());
    }

    @Override
    public RequestStatusViewModel get() {
        return newInstance(sourceProvider);
    }
}

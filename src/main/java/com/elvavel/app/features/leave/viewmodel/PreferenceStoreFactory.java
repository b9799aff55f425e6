package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link LeaveDetailViewModel}.
 */
public final class PreferenceStoreFactory implements d_2<LeaveDetailViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public PreferenceStoreFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static PreferenceStoreFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new PreferenceStoreFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new view model gets whatever
     * repository the holder returns at that moment.
     */
    public static LeaveDetailViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new LeaveDetailViewModel(sourceProvider.get());
    }

    @Override
    public LeaveDetailViewModel get() {
        return newInstance(sourceProvider);
    }

}

package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link LeaveRequestViewModel}.
 */
public final class AnalyticsServiceFactory implements d_2<LeaveRequestViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public AnalyticsServiceFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static AnalyticsServiceFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new AnalyticsServiceFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new view model gets whatever
     * repository the holder returns at that moment.
     */
    public static LeaveRequestViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new LeaveRequestViewModel(sourceProvider.get());
    }

    @Override
    public LeaveRequestViewModel get() {
        return newInstance(sourceProvider);
    }
}

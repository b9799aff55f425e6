package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link LeaveTimelineViewModel}.
 */
public final class SearchRepositoryFactory implements d_2<LeaveTimelineViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public SearchRepositoryFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SearchRepositoryFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new SearchRepositoryFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new view model gets whatever
     * repository the holder returns at that moment.
     */
    public static LeaveTimelineViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new LeaveTimelineViewModel(sourceProvider.get());
    }

    @Override
    public LeaveTimelineViewModel get() {
        return newInstance(sourceProvider);
    }
}

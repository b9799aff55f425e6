package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link TeamLeaveTimelineViewModel}.
 */
public final class UploadServiceFactory implements d_2<TeamLeaveTimelineViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public UploadServiceFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static UploadServiceFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new UploadServiceFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new team timeline view model gets
     * whatever repository the holder returns then.
     */
    public static TeamLeaveTimelineViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new TeamLeaveTimelineViewModel(sourceProvider.get());
    }

    @Override
    public TeamLeaveTimelineViewModel get() {
        return newInstance(sourceProvider);
    }
}

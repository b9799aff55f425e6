package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link TeamLeaveListViewModel}.
 */
public final class ReminderSchedulerFactory implements d_2<TeamLeaveListViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public ReminderSchedulerFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ReminderSchedulerFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new ReminderSchedulerFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new view model gets whatever
     * repository the holder returns at that moment.
     */
    public static TeamLeaveListViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new TeamLeaveListViewModel(sourceProvider.get());
    }

    @Override
    public TeamLeaveListViewModel get() {
        return newInstance(sourceProvider);
    }

}

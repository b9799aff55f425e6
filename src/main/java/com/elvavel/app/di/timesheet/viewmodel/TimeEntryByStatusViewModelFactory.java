package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

/**
 * Each get() builds a new TimeEntryByStatusViewModel; nothing is cached here, so callers never
 * share one instance.
 */
public final class TimeEntryByStatusViewModelFactory implements d_2<TimeEntryByStatusViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public TimeEntryByStatusViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntryByStatusViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new TimeEntryByStatusViewModelFactory(provider);
    }

    /**
     * The repository is taken from the provider on every call, not when the factory is built.
     */
    public static TimeEntryByStatusViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new TimeEntryByStatusViewModel(provider.get());
    }

    @Override
    public TimeEntryByStatusViewModel get() {
        return newInstance(this.provider);
    }
}

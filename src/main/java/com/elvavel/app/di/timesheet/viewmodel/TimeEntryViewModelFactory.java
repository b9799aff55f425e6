package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

/**
 * Each get() builds a new TimeEntryViewModel; nothing is cached here, so callers never share one
 * instance.
 */
public final class TimeEntryViewModelFactory implements d_2<TimeEntryViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public TimeEntryViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntryViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new TimeEntryViewModelFactory(provider);
    }

    /**
     * The repository is taken from the provider on every call, not when the factory is built.
     */
    public static TimeEntryViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new TimeEntryViewModel(provider.get());
    }

    @Override
    public TimeEntryViewModel get() {
        return newInstance(this.provider);
    }
}

package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

/**
 * Each get() builds a new TimeEntrySubmitViewModel; nothing is cached here, so callers never share
 * one instance.
 */
public final class TimeEntrySubmitViewModelFactory implements d_2<TimeEntrySubmitViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public TimeEntrySubmitViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntrySubmitViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new TimeEntrySubmitViewModelFactory(provider);
    }

    /**
     * The repository is taken from the provider on every call, not when the factory is built.
     */
    public static TimeEntrySubmitViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new TimeEntrySubmitViewModel(provider.get());
    }

    @Override
    public TimeEntrySubmitViewModel get() {
        return newInstance(this.provider);
    }
}

package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

/**
 * Each get() builds a new TimeEntryListViewModel; nothing is cached here, so callers never share
 * one instance.
 */
public final class TimeEntryListViewModelFactory implements d_2<TimeEntryListViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public TimeEntryListViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntryListViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new TimeEntryListViewModelFactory(provider);
    }

    /**
     * The repository is taken from the provider on every call, not when the factory is built.
     */
    public static TimeEntryListViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new TimeEntryListViewModel(provider.get());
    }

    @Override
    public TimeEntryListViewModel get() {
        return newInstance(this.provider);
    }
}

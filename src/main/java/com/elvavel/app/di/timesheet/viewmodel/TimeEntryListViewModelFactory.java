/*
 * Factory producing a TimeEntryListViewModel from a TimesheetRepository provider. Nothing is
 * resolved when the factory is built; each get() routes through newInstance(), which reads the
 * provider and wraps the repository in a new view model.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimeEntryListViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class TimeEntryListViewModelFactory implements Factory<TimeEntryListViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public TimeEntryListViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntryListViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntryListViewModelFactory(provider);
    }

    public static TimeEntryListViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntryListViewModel(provider.get());
    }

    @Override
    public TimeEntryListViewModel get() {
        return newInstance(this.provider);
    }
}

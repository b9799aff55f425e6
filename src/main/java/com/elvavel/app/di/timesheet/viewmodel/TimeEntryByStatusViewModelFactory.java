/*
 * Factory that builds a TimeEntryByStatusViewModel around a TimesheetRepository. create() and the
 * constructor only keep the repository provider; get() passes it to newInstance(), which reads the
 * provider and constructs a fresh view model on each call.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimeEntryByStatusViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class TimeEntryByStatusViewModelFactory implements Factory<TimeEntryByStatusViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public TimeEntryByStatusViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntryByStatusViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntryByStatusViewModelFactory(provider);
    }

    public static TimeEntryByStatusViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntryByStatusViewModel(provider.get());
    }

    @Override
    public TimeEntryByStatusViewModel get() {
        return newInstance(this.provider);
    }
}

/*
 * Factory for TimeEntryViewModel that keeps a TimesheetRepository provider and resolves it only
 * when get() calls newInstance(). Each call constructs a separate view model around whatever
 * repository the provider returns.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimeEntryViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class TimeEntryViewModelFactory implements Factory<TimeEntryViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public TimeEntryViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntryViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntryViewModelFactory(provider);
    }

    public static TimeEntryViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntryViewModel(provider.get());
    }

    @Override
    public TimeEntryViewModel get() {
        return newInstance(this.provider);
    }
}

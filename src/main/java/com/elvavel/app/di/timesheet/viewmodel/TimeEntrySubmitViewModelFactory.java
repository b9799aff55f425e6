/*
 * Factory that creates a TimeEntrySubmitViewModel backed by a TimesheetRepository. The provider
 * kept at construction is read only inside newInstance(), which get() calls, so each request
 * yields a new view model with a freshly provided repository.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimeEntrySubmitViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class TimeEntrySubmitViewModelFactory implements Factory<TimeEntrySubmitViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public TimeEntrySubmitViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeEntrySubmitViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntrySubmitViewModelFactory(provider);
    }

    public static TimeEntrySubmitViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeEntrySubmitViewModel(provider.get());
    }

    @Override
    public TimeEntrySubmitViewModel get() {
        return newInstance(this.provider);
    }
}

/*
 * Factory for TimeLineViewModel holding a TimesheetRepository provider. get() hands the provider
 * to newInstance(), which reads it and builds a new view model, so no view model is cached between
 * calls.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimeLineViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class TimeLineViewModelFactory implements Factory<TimeLineViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public TimeLineViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeLineViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeLineViewModelFactory(provider);
    }

    public static TimeLineViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimeLineViewModel(provider.get());
    }

    @Override
    public TimeLineViewModel get() {
        return newInstance(this.provider);
    }
}

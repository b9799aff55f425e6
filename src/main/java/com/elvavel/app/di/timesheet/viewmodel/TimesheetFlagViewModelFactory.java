/*
 * Factory that builds a TimesheetFlagViewModel from a TimesheetRepository provider. The
 * constructor and create() only store the provider; get() delegates to newInstance(), which
 * resolves the repository then and returns a fresh view model each time.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimesheetFlagViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class TimesheetFlagViewModelFactory implements Factory<TimesheetFlagViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public TimesheetFlagViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimesheetFlagViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimesheetFlagViewModelFactory(provider);
    }

    public static TimesheetFlagViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimesheetFlagViewModel(provider.get());
    }

    @Override
    public TimesheetFlagViewModel get() {
        return newInstance(this.provider);
    }
}

/*
 * Factory for TimesheetIdViewModel around a TimesheetRepository provider. Construction via
 * create() or new only keeps the provider; every get() goes through newInstance(), which resolves
 * the repository and constructs a new view model.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimesheetIdViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class TimesheetIdViewModelFactory implements Factory<TimesheetIdViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public TimesheetIdViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimesheetIdViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimesheetIdViewModelFactory(provider);
    }

    public static TimesheetIdViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new TimesheetIdViewModel(provider.get());
    }

    @Override
    public TimesheetIdViewModel get() {
        return newInstance(this.provider);
    }
}

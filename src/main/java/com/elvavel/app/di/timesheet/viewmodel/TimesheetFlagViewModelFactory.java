package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

/**
 * Each get() builds a new TimesheetFlagViewModel; nothing is cached here, so callers never share
 * one instance.
 */
public final class TimesheetFlagViewModelFactory implements d_2<TimesheetFlagViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public TimesheetFlagViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimesheetFlagViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new TimesheetFlagViewModelFactory(provider);
    }

    /**
     * The repository is taken from the provider on every call, not when the factory is built.
     */
    public static TimesheetFlagViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new TimesheetFlagViewModel(provider.get());
    }

    @Override
    public TimesheetFlagViewModel get() {
        return newInstance(this.provider);
    }
}

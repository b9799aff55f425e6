package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

/**
 * Each get() builds a new TimesheetIdViewModel; nothing is cached here, so callers never share one
 * instance.
 */
public final class TimesheetIdViewModelFactory implements d_2<TimesheetIdViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public TimesheetIdViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimesheetIdViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new TimesheetIdViewModelFactory(provider);
    }

    /**
     * The repository is taken from the provider on every call, not when the factory is built.
     */
    public static TimesheetIdViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new TimesheetIdViewModel(provider.get());
    }

    @Override
    public TimesheetIdViewModel get() {
        return newInstance(this.provider);
    }
}

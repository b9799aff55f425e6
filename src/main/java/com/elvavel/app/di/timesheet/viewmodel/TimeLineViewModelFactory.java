package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

/**
 * Each get() builds a new TimeLineViewModel; nothing is cached, so callers never share one
 * instance.
 */
public final class TimeLineViewModelFactory implements d_2<TimeLineViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public TimeLineViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static TimeLineViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new TimeLineViewModelFactory(provider);
    }

    /**
     * The repository is taken from the provider on every call, not at construction.
     */
    public static TimeLineViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new TimeLineViewModel(provider.get());
    }

    @Override
    public TimeLineViewModel get() {
        return newInstance(this.provider);
    }
}

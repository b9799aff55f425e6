/*
 * Factory for TimesheetStateViewModel that needs no inputs, shared as the single INSTANCE returned
 * by getInstance(). The factory holds no state, yet each get() builds a new view model through
 * newInstance().
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.TimesheetStateViewModel;
import dagger.internal.Factory;

public final class TimesheetStateViewModelFactory implements Factory<TimesheetStateViewModel> {
    private static final TimesheetStateViewModelFactory INSTANCE = new TimesheetStateViewModelFactory();

    public static TimesheetStateViewModelFactory getInstance() {
        return INSTANCE;
    }

    public static TimesheetStateViewModel newInstance() {
        return new TimesheetStateViewModel();
    }

    @Override
    public TimesheetStateViewModel get() {
        return newInstance();
    }
}

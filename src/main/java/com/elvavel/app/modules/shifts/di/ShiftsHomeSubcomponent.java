/*
 * Declares a dagger.android subcomponent that injects ShiftsHomeActivity. It installs the
 * ShiftsHomeActivityBindings module, so those bindings join this subcomponent's graph, and its
 * nested Builder creates it.
 */
package com.elvavel.app.modules.shifts.di;

import com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TimeAttendancePartModule.ShiftsHomeActivityBindings.class)
public interface ShiftsHomeSubcomponent extends AndroidInjector<ShiftsHomeActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ShiftsHomeActivity> {}
}

package com.elvavel.app.modules.shifts.di;

import com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for ShiftsHomeActivity; Builder binds the activity instance before injecting.
 */
public interface ShiftsHomeSubcomponent extends AndroidInjector<ShiftsHomeActivity> {
  abstract class Builder extends AndroidInjector.Builder<ShiftsHomeActivity> {}
}

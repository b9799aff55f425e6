package com.elvavel.app.modules.shifts.di;

import com.elvavel.app.features.shifts.view.activity.ShiftsDetailActivty;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for ShiftsDetailActivty; Builder binds the activity instance before injecting.
 */
public interface ShiftsDetailSubcomponent extends AndroidInjector<ShiftsDetailActivty> {
  abstract class Builder extends AndroidInjector.Builder<ShiftsDetailActivty> {}
}

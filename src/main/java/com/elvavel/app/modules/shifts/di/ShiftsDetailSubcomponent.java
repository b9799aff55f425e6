/*
 * Declares a dagger.android subcomponent for injecting ShiftsDetailActivty. The nested Builder,
 * seeded with the activity instance, produces that subcomponent.
 */
package com.elvavel.app.modules.shifts.di;

import com.elvavel.app.features.shifts.view.activity.ShiftsDetailActivty;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ShiftsDetailSubcomponent extends AndroidInjector<ShiftsDetailActivty> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ShiftsDetailActivty> {}
}

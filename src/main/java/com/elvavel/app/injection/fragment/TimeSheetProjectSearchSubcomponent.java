/*
 * Dagger subcomponent that injects TimeSheetProjectSearchFragment; the annotated builder receives
 * the fragment through AndroidInjector.Builder and builds the subcomponent.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.TimeSheetProjectSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TimeSheetProjectSearchSubcomponent extends AndroidInjector<TimeSheetProjectSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<TimeSheetProjectSearchFragment> {}
}

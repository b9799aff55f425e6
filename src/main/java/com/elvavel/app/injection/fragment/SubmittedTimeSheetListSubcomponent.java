/*
 * Dagger subcomponent that injects SubmittedTimeSheetListFragment; the nested annotated builder
 * receives the fragment through AndroidInjector.Builder and builds the subcomponent.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.SubmittedTimeSheetListFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SubmittedTimeSheetListSubcomponent extends AndroidInjector<SubmittedTimeSheetListFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SubmittedTimeSheetListFragment> {}
}

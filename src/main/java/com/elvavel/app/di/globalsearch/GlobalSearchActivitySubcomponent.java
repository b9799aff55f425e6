/*
 * Declares the Dagger subcomponent that injects a GlobalSearchActivity, with a builder taken from
 * AndroidInjector.Builder that binds the activity instance being injected.
 */
package com.elvavel.app.di.globalsearch;

import com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GlobalSearchActivitySubcomponent extends AndroidInjector<GlobalSearchActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<GlobalSearchActivity> {
  }
}

/*
 * Declares an AndroidInjector for TeamSearchFragment, plus an abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

import dagger.android.AndroidInjector;

public interface TeamSearchFragmentBuilderSubcomponent extends AndroidInjector<TeamSearchFragment> {
  abstract class Builder extends AndroidInjector.Builder<TeamSearchFragment> {
  }
}

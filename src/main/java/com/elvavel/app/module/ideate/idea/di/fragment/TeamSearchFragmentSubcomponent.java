/*
 * Declares another AndroidInjector for TeamSearchFragment, with an abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

import dagger.android.AndroidInjector;

public interface TeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {
  abstract class Builder extends AndroidInjector.Builder<TeamSearchFragment> {
  }
}

/*
 * Defines an AndroidInjector for TeamSearchFragment along with a nested abstract Builder based on
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.modules.approval.builders.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

import dagger.android.AndroidInjector;

public interface TeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {

  public abstract class Builder extends AndroidInjector.Builder<TeamSearchFragment> {
  }
}

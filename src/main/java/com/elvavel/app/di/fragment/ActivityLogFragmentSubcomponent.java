/*
 * Dagger subcomponent that injects members into an ActivityLogFragment; its Builder takes the
 * fragment as the seed instance for the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.base.view.fragment.ActivityLogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ActivityLogFragmentSubcomponent extends AndroidInjector<ActivityLogFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ActivityLogFragment> {
  }
}

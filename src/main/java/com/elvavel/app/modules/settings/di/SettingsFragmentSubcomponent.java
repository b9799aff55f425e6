/*
 * Declares a dagger.android subcomponent that injects the members of SettingsPreferenceFragment.
 * Its nested Builder is seeded with the fragment and creates the subcomponent.
 */
package com.elvavel.app.modules.settings.di;

import com.elvavel.app.features.settings.view.fragment.SettingsPreferenceFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsPreferenceFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SettingsPreferenceFragment> {}
}

package com.elvavel.app.modules.settings.di;

import com.elvavel.app.features.settings.view.fragment.SettingsPreferenceFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for SettingsPreferenceFragment; Builder binds the fragment instance before
 * injecting.
 */
public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsPreferenceFragment> {
  abstract class Builder extends AndroidInjector.Builder<SettingsPreferenceFragment> {}
}

package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.teamHum.view.fragment.MyHumHomeFragment;

import dagger.android.AndroidInjector;

/**
 * Injects a MyHumHomeFragment's dependencies; its builder binds the fragment itself first.
 */
public interface MyHumHomeFragmentSubcomponent extends AndroidInjector<MyHumHomeFragment> {

  public abstract class Builder extends AndroidInjector.Builder<MyHumHomeFragment> {
  }
}

package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.teamHum.view.fragment.WordCloudFragment;

import dagger.android.AndroidInjector;

public interface WordCloudFragmentSubcomponent extends AndroidInjector<WordCloudFragment> {

  /**
   * Builder binds the WordCloudFragment instance before the subcomponent injects its fields.
   */
  public abstract class Builder extends AndroidInjector.Builder<WordCloudFragment> {
  }
}

/*
 * Declares a Dagger subcomponent that injects a WordCloudFragment, with a nested abstract Builder
 * that receives the fragment instance and creates the subcomponent.
 */
package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.teamHum.view.fragment.WordCloudFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface WordCloudFragmentSubcomponent extends AndroidInjector<WordCloudFragment> {

  @Subcomponent.Builder
  public abstract class Builder extends AndroidInjector.Builder<WordCloudFragment> {
  }
}

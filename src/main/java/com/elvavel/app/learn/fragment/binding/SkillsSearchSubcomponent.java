/*
 * Declares a Dagger subcomponent that injects a SkillsSearchFragment. Its nested Builder extends
 * AndroidInjector.Builder and is seeded with the fragment before build.
 */
package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.SkillsSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SkillsSearchSubcomponent extends AndroidInjector<SkillsSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SkillsSearchFragment> {
  }
}

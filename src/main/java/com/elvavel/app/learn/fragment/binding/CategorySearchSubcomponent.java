/*
 * Declares a Dagger subcomponent that injects a CategorySearchFragment. Its Builder, an
 * AndroidInjector.Builder, takes the fragment instance and then produces the injector.
 */
package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.CategorySearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CategorySearchSubcomponent extends AndroidInjector<CategorySearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CategorySearchFragment> {
  }
}

/*
 * Declares a Dagger subcomponent for injecting a CourseCatalogueFragment. Its nested Builder
 * extends AndroidInjector.Builder and is given the fragment before building the injector.
 */
package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.CourseCatalogueFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CourseCatalogueSubcomponent extends AndroidInjector<CourseCatalogueFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CourseCatalogueFragment> {
  }
}

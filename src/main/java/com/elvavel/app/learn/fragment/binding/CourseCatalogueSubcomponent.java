package com.elvavel.app.learn.fragment.binding;

import com.elvavel.app.features.learn.view.fragment.CourseCatalogueFragment;

import dagger.android.AndroidInjector;

/**
 * Injector for CourseCatalogueFragment; created by dagger.android through the nested Builder.
 */
public interface CourseCatalogueSubcomponent extends AndroidInjector<CourseCatalogueFragment> {
  abstract class Builder extends AndroidInjector.Builder<CourseCatalogueFragment> {
  }
}

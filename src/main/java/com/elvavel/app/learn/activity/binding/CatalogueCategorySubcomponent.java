/*
 * Declares a Dagger subcomponent whose injector fills a LearnCatalogueCategoryActivity. The nested
 * Builder extends AndroidInjector.Builder for that activity type and is seeded with the activity
 * before build.
 */
package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.LearnCatalogueCategoryActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CatalogueCategorySubcomponent extends AndroidInjector<LearnCatalogueCategoryActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<LearnCatalogueCategoryActivity> {
  }
}

/*
 * Supplies a LearnCatalogueCategoryActivity with a view-model factory and a
 * CourseCategoryListAdapter by assigning them to its fields from outside the class, so those
 * fields need at least package access.
 */
package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.CourseCategoryListAdapter;

public final class LearnCatalogueCategoryActivityInjector {
  public static void setViewModelFactory(LearnCatalogueCategoryActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setCatalogueCategoryPresenter(LearnCatalogueCategoryActivity instance,
      CourseCategoryListAdapter courseCatalogueSearchAdapter) {
    instance.mCourseCatalogueSearchAdapter = courseCatalogueSearchAdapter;
  }
}

/*
 * Sets three fields on a CourseCatalogueFragment: the view-model factory, a
 * CourseCategoryListAdapter and a CourseCategoryAdapter.
 */
package com.elvavel.app.features.learn.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.learn.adapter.CourseCategoryAdapter;
import com.elvavel.app.features.learn.adapter.CourseCategoryListAdapter;

public final class CourseCatalogueFragmentInjector {
  public static void setViewModelFactory(CourseCatalogueFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The list adapter lands in mCourseCatalogueSearchAdapter and the category adapter in
   * mCourseCatalogueCategoryAdapter; the two types differ, so the compiler keeps them from being
   * swapped.
   */
  public static void setCatalogueCategoryPresenter(CourseCatalogueFragment instance,
      CourseCategoryListAdapter searchAdapter) {
    instance.mCourseCatalogueSearchAdapter = searchAdapter;
  }

  public static void setCoursePresenter(CourseCatalogueFragment instance,
      CourseCategoryAdapter categoryAdapter) {
    instance.mCourseCatalogueCategoryAdapter = categoryAdapter;
  }
}

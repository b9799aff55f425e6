/*
 * Sets three fields of a ComplaintWallActivity from outside it: the view model factory, the pager
 * adapter and a preference store. The names of the methods and parameters differ from the fields,
 * so trace each by field and type.
 */
package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.complaints.adapter.ComplaintWallPagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class ComplaintWallActivityInjector {
  /**
   * Stores only the factory; no view model is made here.
   */
  public static void injectViewModelFactory(ComplaintWallActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Sets mComplaintFragmentPagerAdapter, the pager adapter, despite the repository name.
   */
  public static void injectComplaintRepository(ComplaintWallActivity instance,
      ComplaintWallPagerAdapter complaintRepository) {
    instance.mComplaintFragmentPagerAdapter = complaintRepository;
  }

  /**
   * The preference store is stored in androidInjector.
   */
  public static void injectDataHolder(ComplaintWallActivity instance,
      PreferenceStore<Object> dataHolder) {
    // This assignment compiles only because the field's type accepts a PreferenceStore of Object.
    instance.androidInjector = dataHolder;
  }
}

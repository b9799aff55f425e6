package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.complaints.adapter.ComplaintWallPagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class ComplaintWallActivityInjector {
  public static void injectViewModelFactory(ComplaintWallActivity instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Sets complaintFragmentPagerAdapter, the pager adapter, despite the repository name.
   */
  public static void injectComplaintRepository(ComplaintWallActivity instance,
      ComplaintWallPagerAdapter complaintRepository) {
    instance.complaintFragmentPagerAdapter = complaintRepository;
  }

  /**
   * The preference store is stored in dataHolder.
   */
  public static void injectDataHolder(ComplaintWallActivity instance,
      PreferenceStore<Object> dataHolder) {
    instance.dataHolder = dataHolder;
  }
}

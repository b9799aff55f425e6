package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.complaints.adapter.MyComplaintPagerAdapter;

public final class MyComplaintActivityInjector {
  public static void injectViewModelFactory(MyComplaintActivity instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The value is a MyComplaintPagerAdapter and is stored in pagerAdapter, despite the repository
   * name.
   */
  public static void injectComplaintRepository(MyComplaintActivity instance,
      MyComplaintPagerAdapter complaintRepository) {
    instance.pagerAdapter = complaintRepository;
  }
}

package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.complaints.adapter.MyComplaintPagerAdapter;

public final class MyComplaintActivityInjector {
  public static void injectViewModelFactory(MyComplaintActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The value is a MyComplaintPagerAdapter and is stored in mMyComplaintPagerAdapter, despite the repository
   * name.
   */
  public static void injectComplaintRepository(MyComplaintActivity instance,
      MyComplaintPagerAdapter complaintRepository) {
    instance.mMyComplaintPagerAdapter = complaintRepository;
  }
}

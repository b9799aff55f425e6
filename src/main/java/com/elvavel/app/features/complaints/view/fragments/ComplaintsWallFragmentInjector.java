package com.elvavel.app.features.complaints.view.fragments;

import androidx.lifecycle.d0;

import com.elvavel.app.complaints.adapter.ComplaintWallAdapter;

public final class ComplaintsWallFragmentInjector {
  public static void injectViewModelFactory(ComplaintsWallFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The adapter is stored in complaintsWallAdapter, not in a repository field.
   */
  public static void injectComplaintRepository(ComplaintsWallFragment instance,
      ComplaintWallAdapter complaintRepository) {
    instance.complaintsWallAdapter = complaintRepository;
  }
}

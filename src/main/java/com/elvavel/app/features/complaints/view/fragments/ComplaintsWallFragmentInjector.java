/*
 * Sets the view model factory and the wall list adapter on a ComplaintsWallFragment by writing its
 * fields directly.
 */
package com.elvavel.app.features.complaints.view.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.complaints.adapter.ComplaintWallAdapter;

public final class ComplaintsWallFragmentInjector {
  /**
   * ComplaintsWallFragmentFactory calls this after the five base injections, but it writes only
   * viewModelFactory.
   */
  public static void injectViewModelFactory(ComplaintsWallFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The adapter is stored in mComplaintsWallListAdapter, not in a repository field.
   */
  public static void injectComplaintRepository(ComplaintsWallFragment instance,
      ComplaintWallAdapter complaintRepository) {
    instance.mComplaintsWallListAdapter = complaintRepository;
  }
}

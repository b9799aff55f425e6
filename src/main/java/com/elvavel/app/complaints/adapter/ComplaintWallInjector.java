/*
 * Static setters that assign the two ComplaintsWallFragment fields of a ComplaintWallPagerAdapter;
 * each call overwrites its field, and ComplaintWallPresenterFactory calls both after constructing
 * the adapter.
 */
package com.elvavel.app.complaints.adapter;

import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment;

public final class ComplaintWallInjector {
  public static void injectClosedComplaintWallFragment(ComplaintWallPagerAdapter instance,
      ComplaintsWallFragment closedComplaintWallFragment) {
    instance.mClosedComplaintWallFragment = closedComplaintWallFragment;
  }

  public static void injectOpenComplaintWallFragment(ComplaintWallPagerAdapter instance,
      ComplaintsWallFragment openComplaintWallFragment) {
    instance.mOpenComplaintWallFragment = openComplaintWallFragment;
  }
}

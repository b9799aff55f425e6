/*
 * Static setters for the assigned and created-by-me fragment fields of a MyComplaintPagerAdapter;
 * each assigns the fragment straight into its field, replacing any earlier value.
 */
package com.elvavel.app.complaints.adapter;

import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment;

public final class MyComplaintInjector {
  public static void injectAssignedFragment(MyComplaintPagerAdapter instance,
      ComplaintsWallFragment assignedFragment) {
    instance.mAssignedComplaintListFragment = assignedFragment;
  }

  public static void injectCreatedByMeFragment(MyComplaintPagerAdapter instance,
      ComplaintsWallFragment createdByMeFragment) {
    instance.mCreatedByMeComplaintListFragment = createdByMeFragment;
  }
}

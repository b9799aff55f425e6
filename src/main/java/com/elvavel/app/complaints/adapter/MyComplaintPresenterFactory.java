package com.elvavel.app.complaints.adapter;

import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity;
import i.a.d_2;

public final class MyComplaintPresenterFactory implements d_2<MyComplaintPagerAdapter> {
  /**
   * Builds the adapter straight from the activity, leaving both fragment fields unassigned.
   */
  public static MyComplaintPagerAdapter create(MyComplaintActivity activity) {
    return new MyComplaintPagerAdapter(activity);
  }
}

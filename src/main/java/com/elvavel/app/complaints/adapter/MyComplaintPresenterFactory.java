/*
 * Supplies MyComplaintPagerAdapter instances: get() resolves the activity from the provider on
 * every call and passes it to create, which only runs the adapter's constructor and sets no
 * fragment fields.
 */
package com.elvavel.app.complaints.adapter;

import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyComplaintPresenterFactory implements Factory<MyComplaintPagerAdapter> {
  private final Provider<MyComplaintActivity> activityProvider;

  public MyComplaintPresenterFactory(Provider<MyComplaintActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MyComplaintPagerAdapter create(MyComplaintActivity activity) {
    return new MyComplaintPagerAdapter(activity);
  }

  @Override
  public MyComplaintPagerAdapter get() {
    return create(activityProvider.get());
  }
}

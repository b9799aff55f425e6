/*
 * Supplies ComplaintWallPagerAdapter instances: get() hands both providers to newInstance, which
 * builds the adapter around the resolved activity and then assigns its open and closed fragment
 * fields via ComplaintWallInjector. A new adapter is made on every get().
 */
package com.elvavel.app.complaints.adapter;

import com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity;
import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintWallPresenterFactory implements Factory<ComplaintWallPagerAdapter> {
  private final Provider<ComplaintWallActivity> activityProvider;

  private final Provider<ComplaintsWallFragment> fragmentProvider;

  public ComplaintWallPresenterFactory(Provider<ComplaintWallActivity> activityProvider,
      Provider<ComplaintsWallFragment> fragmentProvider) {
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  public static ComplaintWallPresenterFactory create(Provider<ComplaintWallActivity> activityProvider,
      Provider<ComplaintsWallFragment> fragmentProvider) {
    return new ComplaintWallPresenterFactory(activityProvider, fragmentProvider);
  }

  public static ComplaintWallPagerAdapter newInstance(Provider<ComplaintWallActivity> activityProvider,
      Provider<ComplaintsWallFragment> fragmentProvider) {
    ComplaintWallPagerAdapter instance = new ComplaintWallPagerAdapter(activityProvider.get());
    // The open and closed fields each take the result of a separate fragmentProvider.get() call,
    // so whether they hold one shared fragment or two depends on how that provider is bound.
    ComplaintWallInjector.injectOpenComplaintWallFragment(instance, fragmentProvider.get());
    ComplaintWallInjector.injectClosedComplaintWallFragment(instance, fragmentProvider.get());
    return instance;
  }

  @Override
  public ComplaintWallPagerAdapter get() {
    return newInstance(activityProvider, fragmentProvider);
  }
}

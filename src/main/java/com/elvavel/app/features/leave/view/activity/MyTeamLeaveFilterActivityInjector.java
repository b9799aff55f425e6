/*
 * Supplies a MyTeamLeaveFilterActivity with a view-model factory, two AvatarRowCalculator
 * instances and team and location search fragments, each through a static setter that assigns one
 * field.
 */
package com.elvavel.app.features.leave.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;

public final class MyTeamLeaveFilterActivityInjector {
  public static void setViewModelFactory(MyTeamLeaveFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Both row calculators share one type, so only the setter chosen decides whether a value lands
   * in itemLayout or in reportingManagerItemLayout. Passing them the wrong way round still
   * compiles.
   */
  public static void setPrimaryFilterView(MyTeamLeaveFilterActivity instance,
      AvatarRowCalculator requestedByItemLayout) {
    instance.itemLayout = requestedByItemLayout;
  }

  public static void setSecondaryFilterView(MyTeamLeaveFilterActivity instance,
      AvatarRowCalculator reportingManagerItemLayout) {
    instance.reportingManagerItemLayout = reportingManagerItemLayout;
  }

  public static void setTeamSearchFragment(MyTeamLeaveFilterActivity instance,
      TeamSearchFragment teamSearchFragment) {
    instance.teamSearchFragment = teamSearchFragment;
  }

  public static void setLocationSearchFragment(MyTeamLeaveFilterActivity instance,
      LocationSearchFragment locationSearchFragment) {
    instance.locationSearchFragment = locationSearchFragment;
  }
}

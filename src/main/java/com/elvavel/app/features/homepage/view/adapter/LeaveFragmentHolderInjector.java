/*
 * Wires two leave fragments into a LeaveTabsAdapter, each stored in its own field by a separate
 * static method.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.MyTeamLeaveFragment;
import com.elvavel.app.features.homepage.view.fragment.PersonalLeaveFragment;

public final class LeaveFragmentHolderInjector {
  /**
   * Keeps the given MyTeamLeaveFragment in mMyTeamLeaveFragment; a null argument is stored as is.
   */
  public static void injectTeamLeaveFragment(
      LeaveTabsAdapter target, MyTeamLeaveFragment myTeamLeaveFragment) {
    target.mMyTeamLeaveFragment = myTeamLeaveFragment;
  }

  public static void injectPersonalLeaveFragment(
      LeaveTabsAdapter target, PersonalLeaveFragment personalLeaveFragment) {
    target.mPersonalLeaveFragment = personalLeaveFragment;
  }
}

/*
 * Fills the four ChallengeHomeFragment fields of a ChallengeHomePagerAdapter, one static setter
 * per field, each writing its argument directly into the given instance. The first fragment lands
 * in activeFragment, the second in closedFragment, the third in draftFragment and the fourth in
 * scheduledFragment. Each setter touches only its own field, so they can run in any order.
 */
package com.elvavel.app.challenge.home.pager;

import com.elvavel.app.features.ideate.challenge.view.fragment.ChallengeHomeFragment;

public final class ChallengeHomeFragmentMembersInjector {
  public static void setFirstFragment(
      ChallengeHomePagerAdapter instance, ChallengeHomeFragment firstFragment) {
    instance.activeFragment = firstFragment;
  }

  public static void setSecondFragment(
      ChallengeHomePagerAdapter instance, ChallengeHomeFragment secondFragment) {
    instance.closedFragment = secondFragment;
  }

  public static void setThirdFragment(
      ChallengeHomePagerAdapter instance, ChallengeHomeFragment thirdFragment) {
    instance.draftFragment = thirdFragment;
  }

  public static void setFourthFragment(
      ChallengeHomePagerAdapter instance, ChallengeHomeFragment fourthFragment) {
    instance.scheduledFragment = fourthFragment;
  }
}

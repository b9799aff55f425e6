/*
 * Assigns the me, team and everyone scoreboard fragments into a BadgesScoreboardPagerAdapter by
 * direct writes to its package-visible fields, with one static method per fragment.
 */
package com.elvavel.app.badges.adapter;

import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardEveryoneFragment;
import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardMeFragment;
import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardTeamFragment;

public final class BadgeScoreboardInjector {
  /**
   * Each of the three methods stores its argument as given, including null, and replaces any
   * fragment set before; they touch separate fields, so they may run in any order.
   */
  public static void injectBadgesScoreboardMeFragment(BadgesScoreboardPagerAdapter instance,
      BadgesScoreboardMeFragment badgesScoreboardMeFragment) {
    instance.badgesScoreboardMeFragment = badgesScoreboardMeFragment;
  }

  public static void injectBadgesScoreboardTeamFragment(BadgesScoreboardPagerAdapter instance,
      BadgesScoreboardTeamFragment badgesScoreboardTeamFragment) {
    instance.badgesScoreboardTeamFragment = badgesScoreboardTeamFragment;
  }

  public static void injectBadgesScoreboardEveryoneFragment(BadgesScoreboardPagerAdapter instance,
      BadgesScoreboardEveryoneFragment badgesScoreboardEveryoneFragment) {
    instance.badgesScoreboardEveryoneFragment = badgesScoreboardEveryoneFragment;
  }
}

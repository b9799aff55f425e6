package com.elvavel.app.badges.adapter;

import com.elvavel.app.features.gamification.view.activity.BadgeScoreboardActivity;

import i.a.d_2;

public final class BadgeScoreboardActivityFactory implements d_2<BadgesScoreboardPagerAdapter> {
  /**
   * The activity goes to the constructor; the three fragments are assigned later by
   * BadgeScoreboardInjector.
   */
  public static BadgesScoreboardPagerAdapter provideInstance(BadgeScoreboardActivity instance) {
    return new BadgesScoreboardPagerAdapter(instance);
  }
}

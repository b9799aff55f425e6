package com.elvavel.app.badges.adapter;

import com.elvavel.app.features.gamification.view.activity.BadgeActivity;

import i.a.d_2;

public final class BadgeActivityFactory implements d_2<BadgeListAdapter> {
  /**
   * Only the activity reaches the constructor; model and preferences come from
   * BadgeActivityInjector.
   */
  public static BadgeListAdapter provideInstance(BadgeActivity instance) {
    return new BadgeListAdapter(instance);
  }
}

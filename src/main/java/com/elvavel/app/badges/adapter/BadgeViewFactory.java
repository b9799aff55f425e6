package com.elvavel.app.badges.adapter;

import i.a.d_2;

public final class BadgeViewFactory implements d_2<TeamScoreboardAdapter> {
  /**
   * Returns an adapter without helper; BadgeViewInjector assigns it afterwards.
   */
  public static TeamScoreboardAdapter provideInstance() {
    return new TeamScoreboardAdapter();
  }
}

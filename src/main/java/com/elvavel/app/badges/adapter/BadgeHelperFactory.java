package com.elvavel.app.badges.adapter;

import i.a.d_2;

public final class BadgeHelperFactory implements d_2<CumulativeScoreAdapter> {
  /**
   * Returns an adapter without dateHelper; BadgeHelperInjector assigns it afterwards.
   */
  public static CumulativeScoreAdapter provideInstance() {
    return new CumulativeScoreAdapter();
  }
}

package com.elvavel.app.badges.adapter;

import android.content.Context;

import i.a.d_2;

public final class ContextHolderFactory implements d_2<EarnedBadgesAdapter> {
  /**
   * Only the Context is given at construction; both helper fields come from ContextHolderInjector.
   */
  public static EarnedBadgesAdapter provideInstance(Context context) {
    return new EarnedBadgesAdapter(context);
  }
}

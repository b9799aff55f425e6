package com.elvavel.app.features.homepage.view.adapter;

import i.a.d_2;

public final class ItemPresenterFactory implements d_2<TodaysHumAdapter> {
  /**
   * No-argument construction; all three dependencies come through ItemPresenterInjector.
   */
  public static TodaysHumAdapter create() {
    return new TodaysHumAdapter();
  }
}

package com.elvavel.app.features.homepage.view.adapter;

import i.a.d_2;

public final class SectionItemFactory implements d_2<QuickActionAdapter> {
  /**
   * Returns a new QuickActionAdapter each call; its helper comes from SectionItemInjector.
   */
  public static QuickActionAdapter create() {
    return new QuickActionAdapter();
  }
}

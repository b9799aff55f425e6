/*
 * Dagger Factory that makes a new QuickActionAdapter on each get() by delegating to create().
 */
package com.elvavel.app.features.homepage.view.adapter;

import dagger.internal.Factory;

public final class SectionItemFactory implements Factory<QuickActionAdapter> {
  public static QuickActionAdapter create() {
    return new QuickActionAdapter();
  }

  @Override
  public QuickActionAdapter get() {
    return create();
  }
}

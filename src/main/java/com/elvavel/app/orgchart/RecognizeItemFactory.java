/*
 * Dagger Factory that builds a brand-new UserFilterAdapter on every get() call, taking no
 * dependencies and caching nothing.
 */
package com.elvavel.app.orgchart;

import dagger.internal.Factory;

public final class RecognizeItemFactory implements Factory<UserFilterAdapter> {

  public static UserFilterAdapter create() {
    return new UserFilterAdapter();
  }

  @Override
  public UserFilterAdapter get() {
    return create();
  }
}

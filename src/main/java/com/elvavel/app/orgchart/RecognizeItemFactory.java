package com.elvavel.app.orgchart;

import i.a.d_2;

/**
 * Holds no state; every get() returns a new UserFilterAdapter.
 */
public final class RecognizeItemFactory implements d_2<UserFilterAdapter> {

  public static UserFilterAdapter create() {
    return new UserFilterAdapter();
  }

  @Override
  public UserFilterAdapter get() {
    return create();
  }
}

package com.elvavel.app.base.view.adapter;

import i.a.d_2;

/**
 * Every get() returns a new ActivityLogAdapter built with no arguments.
 */
public final class AdapterFactory implements d_2<ActivityLogAdapter> {
  @Override
  public ActivityLogAdapter get() {
    return create();
  }

  public static ActivityLogAdapter create() {
    return new ActivityLogAdapter();
  }
}

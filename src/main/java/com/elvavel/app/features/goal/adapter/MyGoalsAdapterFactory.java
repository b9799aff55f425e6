package com.elvavel.app.features.goal.adapter;

import i.a.d_2;

/**
 * Takes no dependencies; MyGoalsAdapterMembersInjector sets its fields separately.
 */
public final class MyGoalsAdapterFactory implements d_2<MyGoalsAdapter> {
  @Override
  public MyGoalsAdapter get() {
    return newInstance();
  }

  public static MyGoalsAdapter newInstance() {
    return new MyGoalsAdapter();
  }
}

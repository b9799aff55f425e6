package com.elvavel.app.features.goal.adapter;

import i.a.d_2;

/**
 * Takes no dependencies; MyTeamsGoalsAdapterMembersInjector sets its fields separately.
 */
public final class MyTeamsGoalsAdapterFactory implements d_2<MyTeamsGoalsAdapter> {
  @Override
  public MyTeamsGoalsAdapter get() {
    return newInstance();
  }

  public static MyTeamsGoalsAdapter newInstance() {
    return new MyTeamsGoalsAdapter();
  }
}

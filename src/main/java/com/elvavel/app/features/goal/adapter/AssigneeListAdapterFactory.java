package com.elvavel.app.features.goal.adapter;

import i.a.d_2;

/**
 * Takes no dependencies; AssigneeListAdapterMembersInjector sets helper separately.
 */
public final class AssigneeListAdapterFactory implements d_2<AssigneeListAdapter> {
  @Override
  public AssigneeListAdapter get() {
    return newInstance();
  }

  public static AssigneeListAdapter newInstance() {
    return new AssigneeListAdapter();
  }
}

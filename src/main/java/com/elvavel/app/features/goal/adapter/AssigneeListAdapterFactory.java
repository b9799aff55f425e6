/*
 * Creates AssigneeListAdapter with its no-argument constructor; this factory sets none of its
 * fields, such as helper.
 */
package com.elvavel.app.features.goal.adapter;

import dagger.internal.Factory;

public final class AssigneeListAdapterFactory implements Factory<AssigneeListAdapter> {
  @Override
  public AssigneeListAdapter get() {
    return newInstance();
  }

  public static AssigneeListAdapter newInstance() {
    return new AssigneeListAdapter();
  }
}

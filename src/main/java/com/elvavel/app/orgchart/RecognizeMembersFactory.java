package com.elvavel.app.orgchart;

import i.a.d_2;

/**
 * Holds no state; every get() returns a new UsersListAdapter.
 */
public final class RecognizeMembersFactory implements d_2<UsersListAdapter> {

  public static UsersListAdapter create() {
    return new UsersListAdapter();
  }

  @Override
  public UsersListAdapter get() {
    return create();
  }
}

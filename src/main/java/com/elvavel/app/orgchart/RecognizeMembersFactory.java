/*
 * Dagger Factory that builds a brand-new UsersListAdapter on every get() call, taking no
 * dependencies and caching nothing.
 */
package com.elvavel.app.orgchart;

import dagger.internal.Factory;

public final class RecognizeMembersFactory implements Factory<UsersListAdapter> {

  public static UsersListAdapter create() {
    return new UsersListAdapter();
  }

  @Override
  public UsersListAdapter get() {
    return create();
  }
}

/*
 * Supplies AddPeopleAdapter objects: get() forwards to the static cache(), which builds a new
 * adapter with no dependencies on every call.
 */
package com.elvavel.app.approval.adapter;

import dagger.internal.Factory;

public final class CacheItemFactory implements Factory<AddPeopleAdapter> {
  @Override
  public AddPeopleAdapter get() {
    return cache();
  }

  public static AddPeopleAdapter cache() {
    return new AddPeopleAdapter();
  }
}

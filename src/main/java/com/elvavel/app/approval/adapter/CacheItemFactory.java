package com.elvavel.app.approval.adapter;

import i.a.d_2;

/**
 * Builds a new AddPeopleAdapter on every call; nothing is cached or shared.
 */
public final class CacheItemFactory implements d_2<AddPeopleAdapter> {
  @Override
  public AddPeopleAdapter get() {
    return cache();
  }

  public static AddPeopleAdapter cache() {
    return new AddPeopleAdapter();
  }
}

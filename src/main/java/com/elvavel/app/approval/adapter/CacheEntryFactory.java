package com.elvavel.app.approval.adapter;

import i.a.d_2;

/**
 * Builds a new LeaveStatusAdapter on every call; nothing is cached or shared.
 */
public final class CacheEntryFactory implements d_2<LeaveStatusAdapter> {
  @Override
  public LeaveStatusAdapter get() {
    return cache();
  }

  public static LeaveStatusAdapter cache() {
    return new LeaveStatusAdapter();
  }
}

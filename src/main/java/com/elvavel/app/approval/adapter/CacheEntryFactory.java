/*
 * Builds LeaveStatusAdapter instances with no arguments; get() and the static cache() each return
 * a new adapter.
 */
package com.elvavel.app.approval.adapter;

import dagger.internal.Factory;

public final class CacheEntryFactory implements Factory<LeaveStatusAdapter> {
  @Override
  public LeaveStatusAdapter get() {
    return cache();
  }

  public static LeaveStatusAdapter cache() {
    return new LeaveStatusAdapter();
  }
}

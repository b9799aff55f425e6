/*
 * Creates LeaveApprovalAdapter objects with the no-argument constructor; get() delegates to the
 * static cache(), so each call returns a distinct adapter.
 */
package com.elvavel.app.approval.adapter;

import dagger.internal.Factory;

public final class CacheHolderFactory implements Factory<LeaveApprovalAdapter> {
  @Override
  public LeaveApprovalAdapter get() {
    return cache();
  }

  public static LeaveApprovalAdapter cache() {
    return new LeaveApprovalAdapter();
  }
}

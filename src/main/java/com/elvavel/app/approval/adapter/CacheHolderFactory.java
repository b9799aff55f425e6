package com.elvavel.app.approval.adapter;

import i.a.d_2;

/**
 * Builds a new LeaveApprovalAdapter on every call; nothing is cached or shared.
 */
public final class CacheHolderFactory implements d_2<LeaveApprovalAdapter> {
  @Override
  public LeaveApprovalAdapter get() {
    return cache();
  }

  public static LeaveApprovalAdapter cache() {
    return new LeaveApprovalAdapter();
  }
}

package com.elvavel.app.referral.adapter;

/**
 * Each call returns a new ReferForJobsAdapter; HolderMembersInjector fills its fields separately.
 */
public final class HolderFactory implements i.a.d_2<ReferForJobsAdapter> {

  public static ReferForJobsAdapter create() {
    return new ReferForJobsAdapter();
  }

  @Override
  public ReferForJobsAdapter get() {
    return create();
  }
}

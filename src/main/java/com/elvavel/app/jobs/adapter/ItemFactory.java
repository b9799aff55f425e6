package com.elvavel.app.jobs.adapter;

import i.a.d_2;

/**
 * Needs no inputs; every get() returns a new JobListAdapter, never a shared one.
 */
public final class ItemFactory implements d_2<JobListAdapter> {
  @Override
  public JobListAdapter get() {
    return newInstance();
  }

  public static JobListAdapter newInstance() {
    return new JobListAdapter();
  }
}

/*
 * Creates a JobListAdapter with no arguments; get forwards to newInstance and returns a new
 * adapter on each call.
 */
package com.elvavel.app.jobs.adapter;

import dagger.internal.Factory;

public final class ItemFactory implements Factory<JobListAdapter> {
  @Override
  public JobListAdapter get() {
    return newInstance();
  }

  public static JobListAdapter newInstance() {
    return new JobListAdapter();
  }
}

/*
 * Supplies a fresh ReferForJobsAdapter on each get() call; get() simply delegates to the static
 * create().
 */
package com.elvavel.app.referral.adapter;

public final class HolderFactory implements dagger.internal.Factory<ReferForJobsAdapter> {

  public static ReferForJobsAdapter create() {
    return new ReferForJobsAdapter();
  }

  @Override
  public ReferForJobsAdapter get() {
    return create();
  }
}

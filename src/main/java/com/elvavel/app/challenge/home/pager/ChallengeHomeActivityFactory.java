/*
 * Builds a ChallengeHomePagerAdapter from a ChallengeHomeActivity through the static create
 * method, which hands the activity straight to the adapter constructor.
 */
package com.elvavel.app.challenge.home.pager;

import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeHomeActivity;

import dagger.internal.Factory;

public final class ChallengeHomeActivityFactory implements Factory<ChallengeHomePagerAdapter> {
  public static ChallengeHomePagerAdapter create(ChallengeHomeActivity context) {
    return new ChallengeHomePagerAdapter(context);
  }

  // Instances are only created through the static method.
  @Override
  public ChallengeHomePagerAdapter get() {
    // get has no activity to pass to the constructor, so it cannot build an adapter and throws
    // instead.
    throw new UnsupportedOperationException();
  }
}

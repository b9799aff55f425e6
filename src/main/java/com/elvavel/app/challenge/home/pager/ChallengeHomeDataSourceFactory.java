/*
 * Builds a ChallengeListAdapter through the static create method, which passes the given
 * PreferenceStore and Context unchanged to the adapter constructor.
 */
package com.elvavel.app.challenge.home.pager;

import android.content.Context;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class ChallengeHomeDataSourceFactory implements Factory<ChallengeListAdapter> {
  public static ChallengeListAdapter create(
      PreferenceStore<Object> cache, Context context) {
    return new ChallengeListAdapter(cache, context);
  }

  // Instances are only created through the static method.
  @Override
  public ChallengeListAdapter get() {
    // get has neither a store nor a context to pass on, so it cannot build an adapter and throws
    // instead.
    throw new UnsupportedOperationException();
  }
}

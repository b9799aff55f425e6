/*
 * Supplies FeedHomeAdapter instances; create passes its preference store and MainActivity straight
 * to the adapter constructor, and get() goes through create, producing a new adapter each time.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.base.MainActivity;
import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;

public final class MainAdapterFactory implements Factory<FeedHomeAdapter> {
  @Override
  public FeedHomeAdapter get() {
    return create(null, null);
  }

  public static FeedHomeAdapter create(PreferenceStore<Object> customPreference,
      MainActivity activity) {
    return new FeedHomeAdapter(customPreference, activity);
  }
}

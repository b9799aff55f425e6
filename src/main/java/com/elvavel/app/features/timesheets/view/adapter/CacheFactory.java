package com.elvavel.app.features.timesheets.view.adapter;

import dagger.internal.Factory;

import com.elvavel.app.preference.PreferenceStore;

/**
 * Every adapter built here receives the same preference store reference, so they all share it.
 */
public final class CacheFactory implements Factory<TimeEntryListAdapter> {
  private final PreferenceStore<Object> preferenceStore;

  public CacheFactory(PreferenceStore<Object> preferenceStore) {
    this.preferenceStore = preferenceStore;
  }

  @Override
  public TimeEntryListAdapter get() {
    return newInstance(preferenceStore);
  }

  public static TimeEntryListAdapter newInstance(PreferenceStore<Object> preferenceStore) {
    return new TimeEntryListAdapter(preferenceStore);
  }
}

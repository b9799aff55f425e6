package com.elvavel.app.features.timesheets.view.adapter;

import dagger.internal.Factory;

import com.elvavel.app.preference.PreferenceStore;

/**
 * Every adapter built here receives the same checkIns store reference, so they all share it.
 */
public final class CacheFactory implements Factory<TimeEntryListAdapter> {
  private final PreferenceStore<Object> checkIns;

  public CacheFactory(PreferenceStore<Object> checkIns) {
    this.checkIns = checkIns;
  }

  @Override
  public TimeEntryListAdapter get() {
    return newInstance(checkIns);
  }

  public static TimeEntryListAdapter newInstance(PreferenceStore<Object> checkIns) {
    return new TimeEntryListAdapter(checkIns);
  }
}

/*
 * Assigns the given ActivityLogAdapter straight into the ActivityLogFragment's adapter field, with
 * no null check on either argument.
 */
package com.elvavel.app.base.view.fragment;

import com.elvavel.app.base.view.adapter.ActivityLogAdapter;

public final class ActivityLogFragmentInjector {
  public static void injectAdapter(ActivityLogFragment instance, ActivityLogAdapter adapter) {
    instance.adapter = adapter;
  }
}

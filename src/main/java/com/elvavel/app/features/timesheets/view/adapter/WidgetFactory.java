/*
 * Supplies TimeEntryListAdapter2 instances; get() forwards to the static widget(), which builds a
 * new adapter with no arguments on each call.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import dagger.internal.Factory;

public final class WidgetFactory implements Factory<TimeEntryListAdapter2> {
  @Override
  public TimeEntryListAdapter2 get() {
    return widget();
  }

  public static TimeEntryListAdapter2 widget() {
    return new TimeEntryListAdapter2();
  }
}

package com.elvavel.app.features.timesheets.view.adapter;

import i.a.d_2;

/**
 * Builds a new TimeEntryListAdapter2 on every call; nothing is cached or shared.
 */
public final class WidgetFactory implements d_2<TimeEntryListAdapter2> {
  @Override
  public TimeEntryListAdapter2 get() {
    return widget();
  }

  public static TimeEntryListAdapter2 widget() {
    return new TimeEntryListAdapter2();
  }
}

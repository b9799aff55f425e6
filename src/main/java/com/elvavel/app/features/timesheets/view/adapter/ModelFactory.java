package com.elvavel.app.features.timesheets.view.adapter;

import i.a.d_2;

/**
 * Builds a new TimelineAdapter on every call; nothing is cached or shared.
 */
public final class ModelFactory implements d_2<TimelineAdapter> {
  @Override
  public TimelineAdapter get() {
    return model();
  }

  public static TimelineAdapter model() {
    return new TimelineAdapter();
  }
}

/*
 * Produces TimelineAdapter instances; get() calls the static model(), which builds a new adapter
 * with no dependencies on each call.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<TimelineAdapter> {
  @Override
  public TimelineAdapter get() {
    return model();
  }

  public static TimelineAdapter model() {
    return new TimelineAdapter();
  }
}

/*
 * Builds a new ActivityLogAdapter through its no-argument constructor each time get() or create()
 * runs; its other dependencies are set through AdapterInjector's setters rather than here.
 */
package com.elvavel.app.base.view.adapter;

import dagger.internal.Factory;

public final class AdapterFactory implements Factory<ActivityLogAdapter> {
  @Override
  public ActivityLogAdapter get() {
    return create();
  }

  public static ActivityLogAdapter create() {
    return new ActivityLogAdapter();
  }
}

/*
 * Creates a CourseModuleAdapter with its no-argument constructor; each get call delegates to
 * newInstance and returns a new object.
 */
package com.elvavel.app.features.learn.adapter;

import dagger.internal.Factory;

public final class ScormFactory implements Factory<CourseModuleAdapter> {
  @Override
  public CourseModuleAdapter get() {
    return newInstance();
  }

  public static CourseModuleAdapter newInstance() {
    return new CourseModuleAdapter();
  }
}

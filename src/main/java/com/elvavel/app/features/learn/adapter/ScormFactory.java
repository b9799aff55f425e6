package com.elvavel.app.features.learn.adapter;

import i.a.d_2;

/**
 * Needs no inputs; each get() returns a new CourseModuleAdapter.
 */
public final class ScormFactory implements d_2<CourseModuleAdapter> {
  @Override
  public CourseModuleAdapter get() {
    return newInstance();
  }

  public static CourseModuleAdapter newInstance() {
    return new CourseModuleAdapter();
  }
}

package com.elvavel.app.recruit.adapter;

import i.a.d_2;

/**
 * Holds no dependencies; each get() makes a new adapter and never calls ServiceInjector.
 */
public final class SimpleFactory implements d_2<ExperienceEducationAdapter> {
  @Override
  public ExperienceEducationAdapter get() {
    return newInstance();
  }

  public static ExperienceEducationAdapter newInstance() {
    return new ExperienceEducationAdapter();
  }
}

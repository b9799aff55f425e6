/*
 * Supplies ExperienceEducationAdapter with no dependencies; each get() returns a new adapter, and
 * this factory never sets its helper field.
 */
package com.elvavel.app.recruit.adapter;

import dagger.internal.Factory;

public final class SimpleFactory implements Factory<ExperienceEducationAdapter> {
  @Override
  public ExperienceEducationAdapter get() {
    return newInstance();
  }

  public static ExperienceEducationAdapter newInstance() {
    return new ExperienceEducationAdapter();
  }
}

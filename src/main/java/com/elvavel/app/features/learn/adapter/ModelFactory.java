/*
 * Creates a SkillsSearchAdapter through its no-argument constructor; get and newInstance both
 * return a new instance on each call.
 */
package com.elvavel.app.features.learn.adapter;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<SkillsSearchAdapter> {
  @Override
  public SkillsSearchAdapter get() {
    return newInstance();
  }

  public static SkillsSearchAdapter newInstance() {
    return new SkillsSearchAdapter();
  }
}

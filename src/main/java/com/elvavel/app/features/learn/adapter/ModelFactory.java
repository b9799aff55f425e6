package com.elvavel.app.features.learn.adapter;

import i.a.d_2;

/**
 * Needs no inputs; each get() returns a new SkillsSearchAdapter.
 */
public final class ModelFactory implements d_2<SkillsSearchAdapter> {
  @Override
  public SkillsSearchAdapter get() {
    return newInstance();
  }

  public static SkillsSearchAdapter newInstance() {
    return new SkillsSearchAdapter();
  }
}

package com.elvavel.app.features.learn.adapter;

import i.a.d_2;

/**
 * Needs no inputs; each get() returns a new ModuleFileAdapter.
 */
public final class ResultFactory implements d_2<ModuleFileAdapter> {
  @Override
  public ModuleFileAdapter get() {
    return newInstance();
  }

  public static ModuleFileAdapter newInstance() {
    return new ModuleFileAdapter();
  }
}

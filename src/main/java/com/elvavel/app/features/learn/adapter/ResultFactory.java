/*
 * Creates a ModuleFileAdapter through its no-argument constructor; every get call goes through
 * newInstance and returns a new instance.
 */
package com.elvavel.app.features.learn.adapter;

import dagger.internal.Factory;

public final class ResultFactory implements Factory<ModuleFileAdapter> {
  @Override
  public ModuleFileAdapter get() {
    return newInstance();
  }

  public static ModuleFileAdapter newInstance() {
    return new ModuleFileAdapter();
  }
}

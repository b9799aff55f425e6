/*
 * Supplies EmptyViewModel instances through one shared factory object held in a static field. The
 * factory needs no providers, and both get and newInstance build a new EmptyViewModel on each
 * call.
 */
package com.elvavel.app.task.viewmodel;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<EmptyViewModel> {
  private static final SingletonFactory instance = new SingletonFactory();

  public static SingletonFactory getInstance() {
    return instance;
  }

  public static EmptyViewModel newInstance() {
    return new EmptyViewModel();
  }

  @Override
  public EmptyViewModel get() {
    return newInstance();
  }
}

/*
 * Dagger Factory for VisibilityViewModel; a single factory instance is held in a static field, yet
 * each get() still constructs a fresh view model.
 */
package com.elvavel.app.people.viewmodel;

import dagger.internal.Factory;

public final class SharedInstanceFactory implements Factory<VisibilityViewModel> {

  private static final SharedInstanceFactory instance = new SharedInstanceFactory();

  public static SharedInstanceFactory getInstance() {
    return instance;
  }

  public static VisibilityViewModel createCoordinator() {
    return new VisibilityViewModel();
  }

  @Override public VisibilityViewModel get() {
    return createCoordinator();
  }
}

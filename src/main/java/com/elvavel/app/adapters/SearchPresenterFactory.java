/*
 * Creates a new AddPeopleAdapter on every get call by delegating to the static newInstance, which
 * takes no arguments.
 */
package com.elvavel.app.adapters;

import dagger.internal.Factory;

public final class SearchPresenterFactory implements Factory<AddPeopleAdapter> {
  @Override
  public AddPeopleAdapter get() {
    return newInstance();
  }

  public static AddPeopleAdapter newInstance() {
    return new AddPeopleAdapter();
  }
}

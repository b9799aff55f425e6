/*
 * Builds a new AddedPeopleAdapter with no dependencies; get delegates to the static newInstance,
 * so both behave alike.
 */
package com.elvavel.app.adapters;

import dagger.internal.Factory;

public final class FilterPresenterFactory implements Factory<AddedPeopleAdapter> {
  @Override
  public AddedPeopleAdapter get() {
    return newInstance();
  }

  public static AddedPeopleAdapter newInstance() {
    return new AddedPeopleAdapter();
  }
}

/*
 * Dagger factory for AddPeopleAdapter that takes no inputs; get delegates to provideInstance,
 * which constructs a new adapter each time.
 */
package com.elvavel.app.task.adapter;

import dagger.internal.Factory;

public final class NoArgFactoryThree implements Factory<AddPeopleAdapter> {
  @Override
  public AddPeopleAdapter get() {
    return provideInstance();
  }

  public static AddPeopleAdapter provideInstance() {
    return new AddPeopleAdapter();
  }
}

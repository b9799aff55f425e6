/*
 * Dagger factory for AddedUserAdapter that takes no inputs; get delegates to provideInstance,
 * which constructs a new adapter each time.
 */
package com.elvavel.app.task.adapter;

import dagger.internal.Factory;

public final class NoArgFactoryFour implements Factory<AddedUserAdapter> {
  @Override
  public AddedUserAdapter get() {
    return provideInstance();
  }

  public static AddedUserAdapter provideInstance() {
    return new AddedUserAdapter();
  }
}

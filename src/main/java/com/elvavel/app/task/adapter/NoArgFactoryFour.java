package com.elvavel.app.task.adapter;

import i.a.d_2;

/**
 * get() returns a new AddedUserAdapter with no injection step applied.
 */
public final class NoArgFactoryFour implements d_2<AddedUserAdapter> {
  @Override
  public AddedUserAdapter get() {
    return provideInstance();
  }

  public static AddedUserAdapter provideInstance() {
    return new AddedUserAdapter();
  }
}

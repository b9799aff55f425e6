package com.elvavel.app.task.adapter;

import i.a.d_2;

/**
 * get() returns a new AddPeopleAdapter; NetworkMembersInjector is not applied here.
 */
public final class NoArgFactoryThree implements d_2<AddPeopleAdapter> {
  @Override
  public AddPeopleAdapter get() {
    return provideInstance();
  }

  public static AddPeopleAdapter provideInstance() {
    return new AddPeopleAdapter();
  }
}

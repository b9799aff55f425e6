/*
 * Builds a new AddPeopleAdapter with no dependencies each time get or create is called.
 */
package com.elvavel.app.di.ideate;

import dagger.internal.Factory;

public final class StickyNotesComponentFactory implements Factory<AddPeopleAdapter>
{

  public static AddPeopleAdapter create()
  {
    return new AddPeopleAdapter();
  }

  @Override
  public AddPeopleAdapter get() {
    return create();
  }
}

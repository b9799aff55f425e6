package com.elvavel.app.di.ideate;

import i.a.d_2;

public final class StickyNotesComponentFactory implements d_2<AddPeopleAdapter>
{

  /**
   * Takes no dependencies. The helper field is assigned separately by StickyNotesInjectors.
   */
  public static AddPeopleAdapter create()
  {
    return new AddPeopleAdapter();
  }
}

/*
 * Sets an AppDisplayHelper into the helper field of an AddPeopleAdapter instance.
 */
package com.elvavel.app.di.ideate;

import com.elvavel.app.utils.AppDisplayHelper;

public final class StickyNotesInjectors
{
  public static void injectResourceHelper(AddPeopleAdapter addPeopleAdapter, AppDisplayHelper helper)
  {
    addPeopleAdapter.helper = helper;
  }
}

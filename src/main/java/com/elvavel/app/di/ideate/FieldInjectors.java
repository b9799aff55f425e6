/*
 * Writes dependencies straight into IdeaBoardAdapter fields. One method stores an AppDisplayHelper
 * in helper, and the other stores a BaseUrlProvider in settingsStore.
 */
package com.elvavel.app.di.ideate;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class FieldInjectors
{
  public static void injectResourceHelper(IdeaBoardAdapter adapter, AppDisplayHelper helper)
  {
    adapter.helper = helper;
  }

  public static void injectImageLoader(IdeaBoardAdapter adapter, BaseUrlProvider settingsStore)
  {
    adapter.settingsStore = settingsStore;
  }
}

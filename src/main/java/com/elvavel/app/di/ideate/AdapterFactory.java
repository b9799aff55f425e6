package com.elvavel.app.di.ideate;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

public final class AdapterFactory implements d_2<IdeaBoardAdapter>
{
  
  /**
   * Returns a new IdeaBoardAdapter per call, passing settingsStore through as given.
   */
  public static IdeaBoardAdapter create( PreferenceStore<Object> settingsStore)
  {
    return new IdeaBoardAdapter(settingsStore);
  }
}

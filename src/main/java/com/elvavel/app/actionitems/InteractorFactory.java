package com.elvavel.app.actionitems;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class InteractorFactory implements Factory<One2OneDetailAdapter> {
  /**
   * Only the preference store goes through the constructor. InteractorMembersInjector assigns
   * helper afterwards.
   */
  public static One2OneDetailAdapter newInstance(PreferenceStore<Object> customPreference) {
    return new One2OneDetailAdapter(customPreference);
  }
}

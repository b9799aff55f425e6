package com.elvavel.app.actionitems;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<OneToOneHomeAdapter> {
  /**
   * Only the preference store is passed here. RepositoryMembersInjector assigns helper afterwards.
   */
  public static OneToOneHomeAdapter newInstance(PreferenceStore<Object> customPreference) {
    return new OneToOneHomeAdapter(customPreference);
  }
}

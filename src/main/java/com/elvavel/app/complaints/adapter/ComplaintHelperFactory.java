/*
 * Builds ComplaintWallAdapter objects for the dependency graph: get() passes the two stored
 * providers to newInstance, which constructs an adapter and then fills its helper and preference
 * fields through ComplaintHelperInjector.
 */
package com.elvavel.app.complaints.adapter;

import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintHelperFactory implements Factory<ComplaintWallAdapter> {
  private final Provider<AppDisplayHelper> utilsProvider;

  private final Provider<PreferenceStore<Object>> helperProvider;

  public ComplaintHelperFactory(Provider<AppDisplayHelper> utilsProvider,
      Provider<PreferenceStore<Object>> helperProvider) {
    this.utilsProvider = utilsProvider;
    this.helperProvider = helperProvider;
  }

  public static ComplaintHelperFactory create(Provider<AppDisplayHelper> utilsProvider,
      Provider<PreferenceStore<Object>> helperProvider) {
    return new ComplaintHelperFactory(utilsProvider, helperProvider);
  }

  /**
   * Returns an adapter with neither field set; only newInstance populates them.
   */
  public static ComplaintWallAdapter newEmptyInstance() {
    return new ComplaintWallAdapter();
  }

  public static ComplaintWallAdapter newInstance(Provider<AppDisplayHelper> utilsProvider,
      Provider<PreferenceStore<Object>> helperProvider) {
    ComplaintWallAdapter instance = new ComplaintWallAdapter();
    // Each dependency is resolved once per adapter, one get() per provider, and is written into a
    // field after construction rather than passed through the constructor.
    ComplaintHelperInjector.injectUtils(instance, utilsProvider.get());
    ComplaintHelperInjector.injectResultCallback(instance, helperProvider.get());
    return instance;
  }

  @Override
  public ComplaintWallAdapter get() {
    return newInstance(utilsProvider, helperProvider);
  }
}

/*
 * Supplies InterviewListAdapter instances. get() routes through provideInstance, which builds the
 * adapter with its no-argument constructor and then injects the AppDisplayHelper read from the
 * held provider via UtilsInjector, so every get() returns a new adapter with dateHelper set.
 */
package com.elvavel.app.recruit.adapter;

import com.elvavel.app.utils.AppDisplayHelper;
import dagger.internal.Factory;

public final class UtilsProviderFactory implements Factory<InterviewListAdapter> {
  private final javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider;

  public UtilsProviderFactory(javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {  
    this.appDisplayHelperProvider = appDisplayHelperProvider;
  }

  public static UtilsProviderFactory create(javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    return new UtilsProviderFactory(appDisplayHelperProvider);
  }

  /**
   * This path skips UtilsInjector, so dateHelper stays whatever the constructor leaves it.
   */
  public static InterviewListAdapter newInstance() {
    return new InterviewListAdapter();
  }

  public static InterviewListAdapter provideInstance(
      javax.inject.Provider<AppDisplayHelper> appDisplayHelperProvider) {
    InterviewListAdapter instance = new InterviewListAdapter();
    UtilsInjector.injectUtils(instance, appDisplayHelperProvider.get());
    return instance;
  }

  @Override
  public InterviewListAdapter get() {
    return provideInstance(appDisplayHelperProvider);
  }
}

package com.elvavel.app.recruit.adapter;

import com.elvavel.app.utils.AppDisplayHelper;
import i.a.d_2;

public final class UtilsProviderFactory implements d_2<InterviewListAdapter> {
  private final m.a.a<AppDisplayHelper> appDisplayHelperProvider;

  public UtilsProviderFactory(m.a.a<AppDisplayHelper> appDisplayHelperProvider) {  
    this.appDisplayHelperProvider = appDisplayHelperProvider;
  }

  public static UtilsProviderFactory create(m.a.a<AppDisplayHelper> appDisplayHelperProvider) {
    return new UtilsProviderFactory(appDisplayHelperProvider);
  }

  /**
   * Leaves dateHelper unset, because only provideInstance runs UtilsInjector.
   */
  public static InterviewListAdapter newInstance() {
    return new InterviewListAdapter();
  }

  /**
   * The helper is fetched after the adapter is created, so if get() throws, the new adapter is
   * dropped.
   */
  public static InterviewListAdapter provideInstance(
      m.a.a<AppDisplayHelper> appDisplayHelperProvider) {
    InterviewListAdapter instance = new InterviewListAdapter();
    UtilsInjector.injectUtils(instance, appDisplayHelperProvider.get());
    return instance;
  }

  @Override
  public InterviewListAdapter get() {
    return provideInstance(appDisplayHelperProvider);
  }
}

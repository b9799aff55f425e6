package com.elvavel.app.recognize.data;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;

/**
 * Builds a new RecognizeRepository per get() from a ServiceFactory, a PreferenceStore<Object> and
 * an AppDisplayHelper.
 */
public final class PresenterFactory implements d_2<RecognizeRepository> {

  private final m.a.a<ServiceFactory> databaseProvider;

  private final m.a.a<PreferenceStore<Object>> callbackProvider;

  private final m.a.a<AppDisplayHelper> trackerProvider;

  public PresenterFactory(
      m.a.a<ServiceFactory> databaseProvider,
      m.a.a<PreferenceStore<Object>> callbackProvider,
      m.a.a<AppDisplayHelper> trackerProvider) {
    this.databaseProvider = databaseProvider;
    this.callbackProvider = callbackProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Stores the three references only; no get() runs until a repository is built.
   */
  public static PresenterFactory create(
      m.a.a<ServiceFactory> databaseProvider,
      m.a.a<PreferenceStore<Object>> callbackProvider,
      m.a.a<AppDisplayHelper> trackerProvider) {
    return new PresenterFactory(databaseProvider, callbackProvider, trackerProvider);
  }

  /**
   * Calls get() on all three every time, left to right by Java argument order: database, callback,
   * tracker.
   */
  public static RecognizeRepository newInstance(
      m.a.a<ServiceFactory> databaseProvider,
      m.a.a<PreferenceStore<Object>> callbackProvider,
      m.a.a<AppDisplayHelper> trackerProvider) {
    return new RecognizeRepository(
        databaseProvider.get(), callbackProvider.get(), trackerProvider.get());
  }

  @Override
  public RecognizeRepository get() {
    return newInstance(databaseProvider, callbackProvider, trackerProvider);
  }
}

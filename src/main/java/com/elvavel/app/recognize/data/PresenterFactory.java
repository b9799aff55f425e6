package com.elvavel.app.recognize.data;

import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

/**
 * Builds a new RecognizeRepository per get() from a ServiceFactory, a PreferenceStore<Object> and
 * an AppDisplayHelper.
 */
public final class PresenterFactory implements Factory<RecognizeRepository> {

  private final javax.inject.Provider<ServiceFactory> databaseProvider;

  private final javax.inject.Provider<PreferenceStore<Object>> callbackProvider;

  private final javax.inject.Provider<AppDisplayHelper> trackerProvider;

  public PresenterFactory(
      javax.inject.Provider<ServiceFactory> databaseProvider,
      javax.inject.Provider<PreferenceStore<Object>> callbackProvider,
      javax.inject.Provider<AppDisplayHelper> trackerProvider) {
    this.databaseProvider = databaseProvider;
    this.callbackProvider = callbackProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Stores the three references only; no get() runs until a repository is built.
   */
  public static PresenterFactory create(
      javax.inject.Provider<ServiceFactory> databaseProvider,
      javax.inject.Provider<PreferenceStore<Object>> callbackProvider,
      javax.inject.Provider<AppDisplayHelper> trackerProvider) {
    return new PresenterFactory(databaseProvider, callbackProvider, trackerProvider);
  }

  /**
   * Calls get() on all three every time, left to right by Java argument order: database, callback,
   * tracker.
   */
  public static RecognizeRepository newInstance(
      javax.inject.Provider<ServiceFactory> databaseProvider,
      javax.inject.Provider<PreferenceStore<Object>> callbackProvider,
      javax.inject.Provider<AppDisplayHelper> trackerProvider) {
    return new RecognizeRepository(
        databaseProvider.get(), callbackProvider.get(), trackerProvider.get());
  }

  @Override
  public RecognizeRepository get() {
    return newInstance(databaseProvider, callbackProvider, trackerProvider);
  }
}

/*
 * Creates InterviewFragment instances for Dagger and keeps seven providers that are not called
 * until a fragment is needed. get() passes them to the static newInstance. That method constructs
 * the fragment, sets the five common base-fragment dependencies with BaseFragmentInjector, and
 * then sets the view-model factory and InterviewListAdapter with InterviewFragmentMembersInjector.
 * create mirrors the constructor's parameter order, and the factory holds no state besides the
 * providers.
 */
package com.elvavel.app.features.recruit.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.BaseFragmentInjector;
import com.elvavel.app.customview.ProgressDialogHelper;
import com.elvavel.app.recruit.adapter.InterviewListAdapter;
import com.elvavel.app.notification2.NotificationServer;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InterviewFragmentFactory implements Factory<InterviewFragment> {
  private final Provider<ProgressDialogHelper> progressDialogHelperProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  private final Provider<BaseUrlProvider> baseUrlProvider;

  private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

  private final Provider<NotificationServer> notificationServerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<InterviewListAdapter> interviewListAdapterProvider;

  /**
   * Stores the providers without resolving any of them, so dependency creation, and any failure in
   * it, is deferred to each get() call.
   */
  public InterviewFragmentFactory(Provider<ProgressDialogHelper> progressDialogHelperProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> baseUrlProvider,
      Provider<PreferenceStore<Object>> preferenceStoreProvider,
      Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InterviewListAdapter> interviewListAdapterProvider) {
    this.progressDialogHelperProvider = progressDialogHelperProvider;
    this.utilsProvider = utilsProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.notificationServerProvider = notificationServerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.interviewListAdapterProvider = interviewListAdapterProvider;
  }

  /**
   * Returns a fresh InterviewFragment on every call, asking each of the seven providers for a
   * value again; whether those values are shared instances is decided by the provider bindings.
   */
  @Override
  public InterviewFragment get() {
    return newInstance(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider);
  }

  public static InterviewFragmentFactory create(
      Provider<ProgressDialogHelper> progressDialogHelperProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> baseUrlProvider,
      Provider<PreferenceStore<Object>> preferenceStoreProvider,
      Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InterviewListAdapter> interviewListAdapterProvider) {
    return new InterviewFragmentFactory(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider);
  }

  public static InterviewFragment newInstance(
      Provider<ProgressDialogHelper> progressDialogHelperProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> baseUrlProvider,
      Provider<PreferenceStore<Object>> preferenceStoreProvider,
      Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InterviewListAdapter> interviewListAdapterProvider) {
    // Because fields are assigned only after the no-argument constructor returns, the fragment's
    // constructor never sees any injected dependency.
    InterviewFragment instance = new InterviewFragment();
    // Providers are called in parameter order with the base-fragment ones first; an exception from
    // any get() abandons the partly injected fragment.
    BaseFragmentInjector.setProgressDialogHelper(instance, progressDialogHelperProvider.get());
    BaseFragmentInjector.setAppDisplayHelper(instance, utilsProvider.get());
    BaseFragmentInjector.setBaseUrlProvider(instance, baseUrlProvider.get());
    BaseFragmentInjector.setPreferenceStore(instance, preferenceStoreProvider.get());
    BaseFragmentInjector.setNotificationServer(instance, notificationServerProvider.get());
    // The assignment does no null check, so a null view-model factory from the provider reaches
    // the fragment unchanged.
    InterviewFragmentMembersInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
    // The adapter from interviewListAdapterProvider is written to mInterviewListAdapter.
    InterviewFragmentMembersInjector.setNavigator(instance, interviewListAdapterProvider.get());
    return instance;
  }
}

/*
 * Produces ScreeningFragment instances for Dagger from seven stored providers, resolving them only
 * on demand. get() forwards the providers to the static newInstance. That method builds the
 * fragment, assigns the five shared base-fragment dependencies via BaseFragmentInjector, and then
 * assigns the view-model factory and the InterviewListAdapter via
 * ScreeningFragmentMembersInjector. The constructor and create accept identical parameter lists,
 * and the factory keeps no state apart from these providers.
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

public final class ScreeningFragmentFactory implements Factory<ScreeningFragment> {
  private final Provider<ProgressDialogHelper> progressDialogHelperProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  private final Provider<BaseUrlProvider> baseUrlProvider;

  private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

  private final Provider<NotificationServer> notificationServerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<InterviewListAdapter> interviewListAdapterProvider;

  /**
   * Keeps the providers without calling them, so constructing the factory has no side effects from
   * dependency creation and any provider failure surfaces in get().
   */
  public ScreeningFragmentFactory(Provider<ProgressDialogHelper> progressDialogHelperProvider,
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
   * Every call yields a new ScreeningFragment and queries all seven providers again; the provider
   * bindings determine whether the returned helpers are shared between fragments.
   */
  @Override
  public ScreeningFragment get() {
    return newInstance(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider);
  }

  public static ScreeningFragmentFactory create(
      Provider<ProgressDialogHelper> progressDialogHelperProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> baseUrlProvider,
      Provider<PreferenceStore<Object>> preferenceStoreProvider,
      Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InterviewListAdapter> interviewListAdapterProvider) {
    return new ScreeningFragmentFactory(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider);
  }

  public static ScreeningFragment newInstance(
      Provider<ProgressDialogHelper> progressDialogHelperProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> baseUrlProvider,
      Provider<PreferenceStore<Object>> preferenceStoreProvider,
      Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InterviewListAdapter> interviewListAdapterProvider) {
    // The fragment's fields are written after its no-argument constructor has finished, so none of
    // the injected values is available inside that constructor.
    ScreeningFragment instance = new ScreeningFragment();
    // Resolution follows parameter order with the base-fragment dependencies first; if one get()
    // throws, the partially injected fragment is discarded.
    BaseFragmentInjector.setProgressDialogHelper(instance, progressDialogHelperProvider.get());
    BaseFragmentInjector.setAppDisplayHelper(instance, utilsProvider.get());
    BaseFragmentInjector.setBaseUrlProvider(instance, baseUrlProvider.get());
    BaseFragmentInjector.setPreferenceStore(instance, preferenceStoreProvider.get());
    BaseFragmentInjector.setNotificationServer(instance, notificationServerProvider.get());
    // No null check is made, so whatever the provider returns, including null, is stored as the
    // fragment's view-model factory.
    ScreeningFragmentMembersInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
    // The adapter from interviewListAdapterProvider lands in the fragment's interviewListAdapter field.
    ScreeningFragmentMembersInjector.setNavigator(instance, interviewListAdapterProvider.get());
    return instance;
  }
}

/*
 * Builds AssessmentFragment instances for Dagger from seven javax.inject.Provider references that
 * are resolved only when a fragment is requested. get() hands the stored providers to the static
 * newInstance. That method constructs the fragment, fills the five shared base-fragment
 * dependencies through BaseFragmentInjector, and then sets the view-model factory and list adapter
 * through AssessmentFragmentMembersInjector. The constructor and create take the same providers in
 * the same order, and the providers are the only state the factory keeps.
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

public final class AssessmentFragmentFactory implements Factory<AssessmentFragment> {
  private final Provider<ProgressDialogHelper> progressDialogHelperProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  private final Provider<BaseUrlProvider> baseUrlProvider;

  private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

  private final Provider<NotificationServer> notificationServerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<InterviewListAdapter> interviewListAdapterProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory creates no
   * dependency, and a provider that would fail does so later, inside get().
   */
  public AssessmentFragmentFactory(Provider<ProgressDialogHelper> progressDialogHelperProvider,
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
   * Each call constructs a new AssessmentFragment and calls get() on all seven providers again;
   * whether fragments share the same helper objects depends on how those providers are bound.
   */
  @Override
  public AssessmentFragment get() {
    return newInstance(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider);
  }

  public static AssessmentFragmentFactory create(
      Provider<ProgressDialogHelper> progressDialogHelperProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> baseUrlProvider,
      Provider<PreferenceStore<Object>> preferenceStoreProvider,
      Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InterviewListAdapter> interviewListAdapterProvider) {
    return new AssessmentFragmentFactory(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider);
  }

  public static AssessmentFragment newInstance(
      Provider<ProgressDialogHelper> progressDialogHelperProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> baseUrlProvider,
      Provider<PreferenceStore<Object>> preferenceStoreProvider,
      Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InterviewListAdapter> interviewListAdapterProvider) {
    // The fragment is built with its no-argument constructor and its fields are assigned
    // afterwards, so none of these dependencies can be seen from inside that constructor.
    AssessmentFragment instance = new AssessmentFragment();
    // Providers are resolved in parameter order, base-fragment ones first; if any get() throws,
    // the partly filled fragment is dropped and nothing is returned.
    BaseFragmentInjector.setProgressDialogHelper(instance, progressDialogHelperProvider.get());
    BaseFragmentInjector.setAppDisplayHelper(instance, utilsProvider.get());
    BaseFragmentInjector.setBaseUrlProvider(instance, baseUrlProvider.get());
    BaseFragmentInjector.setPreferenceStore(instance, preferenceStoreProvider.get());
    BaseFragmentInjector.setNotificationServer(instance, notificationServerProvider.get());
    // The factory is assigned with no null check, so a null from the provider is stored on the
    // fragment as is.
    AssessmentFragmentMembersInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
    // The value from interviewListAdapterProvider ends up in the fragment's adapter field.
    AssessmentFragmentMembersInjector.setNavigator(instance, interviewListAdapterProvider.get());
    return instance;
  }
}

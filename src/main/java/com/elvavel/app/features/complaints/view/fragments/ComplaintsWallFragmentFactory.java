/*
 * Builds ComplaintsWallFragment objects for Dagger. The constructor only keeps seven Providers and
 * never calls them. Each get call reads one value from every Provider and injects it into a new
 * fragment. The first five values go through BaseFragmentInjector and the last two through
 * ComplaintsWallFragmentInjector. Whether a Provider returns a new object or a shared one decides
 * whether fragments share that dependency.
 */
package com.elvavel.app.features.complaints.view.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.BaseFragmentInjector;
import com.elvavel.app.customview.ProgressDialogHelper;
import com.elvavel.app.complaints.adapter.ComplaintWallAdapter;
import com.elvavel.app.notification2.NotificationServer;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplaintsWallFragmentFactory implements Factory<ComplaintsWallFragment> {
  /**
   * Each field is named after the injector method it feeds, not after its value type: this one
   * supplies the ProgressDialogHelper for injectCustomView.
   */
  private final Provider<ProgressDialogHelper> customViewProvider;

  private final Provider<AppDisplayHelper> utilsProvider;

  /**
   * sessionProvider yields the BaseUrlProvider handed to injectSession.
   */
  private final Provider<BaseUrlProvider> sessionProvider;

  private final Provider<PreferenceStore<Object>> dataHolderProvider;

  /**
   * preferencesProvider yields a NotificationServer, passed to injectPreferences.
   */
  private final Provider<NotificationServer> preferencesProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * complaintRepositoryProvider yields the ComplaintWallAdapter, which ends up in
   * mComplaintsWallListAdapter.
   */
  private final Provider<ComplaintWallAdapter> complaintRepositoryProvider;

  public ComplaintsWallFragmentFactory(Provider<ProgressDialogHelper> customViewProvider,
      Provider<AppDisplayHelper> utilsProvider, Provider<BaseUrlProvider> sessionProvider,
      Provider<PreferenceStore<Object>> dataHolderProvider,
      Provider<NotificationServer> preferencesProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ComplaintWallAdapter> complaintRepositoryProvider) {
    this.customViewProvider = customViewProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.dataHolderProvider = dataHolderProvider;
    this.preferencesProvider = preferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.complaintRepositoryProvider = complaintRepositoryProvider;
  }

  /**
   * A static shortcut to the constructor with the same argument order. Each of the seven Providers
   * has its own type, so two swapped arguments fail to compile instead of injecting the wrong
   * value.
   */
  public static ComplaintsWallFragmentFactory create(
      Provider<ProgressDialogHelper> customViewProvider, Provider<AppDisplayHelper> utilsProvider,
      Provider<BaseUrlProvider> sessionProvider, Provider<PreferenceStore<Object>> dataHolderProvider,
      Provider<NotificationServer> preferencesProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ComplaintWallAdapter> complaintRepositoryProvider) {
    return new ComplaintsWallFragmentFactory(customViewProvider, utilsProvider, sessionProvider,
        dataHolderProvider, preferencesProvider, viewModelFactoryProvider, complaintRepositoryProvider);
  }

  @Override
  public ComplaintsWallFragment get() {
    // Passes the stored Providers to the seven-argument newInstance, so every call returns a
    // separately injected fragment.
    return newInstance(customViewProvider, utilsProvider, sessionProvider, dataHolderProvider, preferencesProvider, viewModelFactoryProvider, complaintRepositoryProvider);
  }

  /**
   * Returns a bare fragment with none of the seven fields set, so the caller must inject them.
   */
  public static ComplaintsWallFragment newInstance() {
    return new ComplaintsWallFragment();
  }

  public static ComplaintsWallFragment newInstance(
      Provider<ProgressDialogHelper> customViewProvider, Provider<AppDisplayHelper> utilsProvider,
      Provider<BaseUrlProvider> sessionProvider, Provider<PreferenceStore<Object>> dataHolderProvider,
      Provider<NotificationServer> preferencesProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ComplaintWallAdapter> complaintRepositoryProvider) {
    // The fields are set after the constructor returns, so the fragment's constructor cannot see
    // any injected value.
    ComplaintsWallFragment instance = new ComplaintsWallFragment();
    // Each Provider's get runs once per fragment in this order, with the base injections before
    // the fragment's own.
    BaseFragmentInjector.injectCustomView(instance, customViewProvider.get());
    BaseFragmentInjector.injectUtils(instance, utilsProvider.get());
    BaseFragmentInjector.injectSession(instance, sessionProvider.get());
    BaseFragmentInjector.injectDataHolder(instance, dataHolderProvider.get());
    BaseFragmentInjector.injectPreferences(instance, preferencesProvider.get());
    // The view model factory is stored; no view model is created here.
    ComplaintsWallFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ComplaintsWallFragmentInjector.injectComplaintRepository(instance, complaintRepositoryProvider.get());
    // If any Provider.get throws, the exception propagates and the partly injected fragment is
    // never returned.
    return instance;
  }
}

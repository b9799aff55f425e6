package com.elvavel.app.features.complaints.view.fragments;

import androidx.lifecycle.d0;

import com.elvavel.app.base.BaseFragmentInjector;
import com.elvavel.app.customview.ProgressDialogHelper;
import com.elvavel.app.complaints.adapter.ComplaintWallAdapter;
import com.elvavel.app.notification2.NotificationServer;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;
import m.a.a;

/**
 * Holds one provider per injected field and builds a fully injected ComplaintsWallFragment on each
 * get().
 */
public final class ComplaintsWallFragmentFactory implements d_2<ComplaintsWallFragment> {
  private final a<ProgressDialogHelper> customViewProvider;

  private final a<AppDisplayHelper> utilsProvider;

  private final a<BaseUrlProvider> sessionProvider;

  private final a<PreferenceStore<Object>> dataHolderProvider;

  /**
   * Despite the name, this supplies a NotificationServer, which is passed to injectPreferences.
   */
  private final a<NotificationServer> preferencesProvider;

  private final a<d0.b> viewModelFactoryProvider;

  private final a<ComplaintWallAdapter> complaintRepositoryProvider;

  public ComplaintsWallFragmentFactory(a<ProgressDialogHelper> customViewProvider,
      a<AppDisplayHelper> utilsProvider, a<BaseUrlProvider> sessionProvider,
      a<PreferenceStore<Object>> dataHolderProvider,
      a<NotificationServer> preferencesProvider, a<d0.b> viewModelFactoryProvider,
      a<ComplaintWallAdapter> complaintRepositoryProvider) {
    this.customViewProvider = customViewProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.dataHolderProvider = dataHolderProvider;
    this.preferencesProvider = preferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.complaintRepositoryProvider = complaintRepositoryProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same seven providers in the same order.
   */
  public static ComplaintsWallFragmentFactory create(
      a<ProgressDialogHelper> customViewProvider, a<AppDisplayHelper> utilsProvider,
      a<BaseUrlProvider> sessionProvider, a<PreferenceStore<Object>> dataHolderProvider,
      a<NotificationServer> preferencesProvider, a<d0.b> viewModelFactoryProvider,
      a<ComplaintWallAdapter> complaintRepositoryProvider) {
    return new ComplaintsWallFragmentFactory(customViewProvider, utilsProvider, sessionProvider,
        dataHolderProvider, preferencesProvider, viewModelFactoryProvider, complaintRepositoryProvider);
  }

  /**
   * Each call asks every provider once and returns a new fragment. Whether the dependencies are
   * shared between fragments depends on what each provider hands out.
   */
  @Override
  public ComplaintsWallFragment get() {
    return newInstance(customViewProvider, utilsProvider, sessionProvider, dataHolderProvider, preferencesProvider, viewModelFactoryProvider, complaintRepositoryProvider);
  }

  /**
   * Returns a fragment with no fields injected. Only the seven-argument overload fills them.
   */
  public static ComplaintsWallFragment newInstance() {
    return new ComplaintsWallFragment();
  }

  public static ComplaintsWallFragment newInstance(
      a<ProgressDialogHelper> customViewProvider, a<AppDisplayHelper> utilsProvider,
      a<BaseUrlProvider> sessionProvider, a<PreferenceStore<Object>> dataHolderProvider,
      a<NotificationServer> preferencesProvider, a<d0.b> viewModelFactoryProvider,
      a<ComplaintWallAdapter> complaintRepositoryProvider) {
    // Base-class fields are set first, then this fragment's own two fields. The providers' get()
    // calls run in that same order.
    ComplaintsWallFragment instance = new ComplaintsWallFragment();
    BaseFragmentInjector.injectCustomView(instance, customViewProvider.get());
    BaseFragmentInjector.injectUtils(instance, utilsProvider.get());
    BaseFragmentInjector.injectSession(instance, sessionProvider.get());
    BaseFragmentInjector.injectDataHolder(instance, dataHolderProvider.get());
    BaseFragmentInjector.injectPreferences(instance, preferencesProvider.get());
    ComplaintsWallFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ComplaintsWallFragmentInjector.injectComplaintRepository(instance, complaintRepositoryProvider.get());
    return instance;
  }
}

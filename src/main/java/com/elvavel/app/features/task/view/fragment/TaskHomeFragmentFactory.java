/*
 * Builds TaskHomeFragment objects from seven providers. The constructor only stores the providers,
 * and values are pulled from them when get() runs. Each get() creates a new fragment with the
 * no-argument constructor and then fills its fields. Five helpers go through BaseFragmentInjector
 * first, then the view-model factory, a second display helper and the task list adapter go through
 * TaskHomeFragmentInjector. Because the fragment is built by its no-argument constructor, as
 * Android requires for recreation, dependencies arrive through fields rather than constructor
 * parameters.
 */
package com.elvavel.app.features.task.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.BaseFragmentInjector;
import com.elvavel.app.customview.ProgressDialogHelper;
import com.elvavel.app.task.adapter.TaskListAdapter;
import com.elvavel.app.notification2.NotificationServer;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements dagger.internal.Factory, which is a javax.inject.Provider, so callers obtain
 * fragments only by calling get().
 */
public final class TaskHomeFragmentFactory implements Factory<TaskHomeFragment> {
    private final Provider<ProgressDialogHelper> progressDialogHelperProvider;
    private final Provider<AppDisplayHelper> appDisplayHelperProvider;
    private final Provider<BaseUrlProvider> baseUrlProviderProvider;
    /**
     * The preference store is typed with Object as its parameter, matching what
     * BaseFragmentInjector.setPreferenceStore receives here.
     */
    private final Provider<PreferenceStore<Object>> customPreferenceProvider;
    private final Provider<NotificationServer> notificationServerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<TaskListAdapter> taskListAdapterProvider;

    /**
     * Keeps references only and calls no provider, so a provider that fails will fail on get() and
     * not here.
     */
    public TaskHomeFragmentFactory(Provider<ProgressDialogHelper> progressDialogHelperProvider, Provider<AppDisplayHelper> appDisplayHelperProvider, Provider<BaseUrlProvider> baseUrlProviderProvider, Provider<PreferenceStore<Object>> customPreferenceProvider, Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TaskListAdapter> taskListAdapterProvider) {
        this.progressDialogHelperProvider = progressDialogHelperProvider;
        this.appDisplayHelperProvider = appDisplayHelperProvider;
        this.baseUrlProviderProvider = baseUrlProviderProvider;
        this.customPreferenceProvider = customPreferenceProvider;
        this.notificationServerProvider = notificationServerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.taskListAdapterProvider = taskListAdapterProvider;
    }

    /**
     * Static equivalent of the constructor; it also resolves nothing.
     */
    public static TaskHomeFragmentFactory create(Provider<ProgressDialogHelper> progressDialogHelperProvider, Provider<AppDisplayHelper> appDisplayHelperProvider, Provider<BaseUrlProvider> baseUrlProviderProvider, Provider<PreferenceStore<Object>> customPreferenceProvider, Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TaskListAdapter> taskListAdapterProvider) {
        return new TaskHomeFragmentFactory(progressDialogHelperProvider, appDisplayHelperProvider, baseUrlProviderProvider, customPreferenceProvider, notificationServerProvider, viewModelFactoryProvider, taskListAdapterProvider);
    }

    /**
     * Calls get() eight times on seven providers, because appDisplayHelperProvider is used twice.
     * A provider that returns null leaves null in the matching field, since no setter here checks
     * its argument.
     */
    public static TaskHomeFragment newTaskHomeFragment(Provider<ProgressDialogHelper> progressDialogHelperProvider, Provider<AppDisplayHelper> appDisplayHelperProvider, Provider<BaseUrlProvider> baseUrlProviderProvider, Provider<PreferenceStore<Object>> customPreferenceProvider, Provider<NotificationServer> notificationServerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TaskListAdapter> taskListAdapterProvider) {
        TaskHomeFragment instance = new TaskHomeFragment();
        // The shared helpers are set before the fragment's own fields, in the order progress
        // dialog, display helper, base URL, preference store, notification server.
        BaseFragmentInjector.setProgressDialogHelper(instance, progressDialogHelperProvider.get());
        BaseFragmentInjector.setAppDisplayHelper(instance, appDisplayHelperProvider.get());
        BaseFragmentInjector.setBaseUrlProvider(instance, baseUrlProviderProvider.get());
        BaseFragmentInjector.setPreferenceStore(instance, customPreferenceProvider.get());
        BaseFragmentInjector.setNotificationServer(instance, notificationServerProvider.get());
        TaskHomeFragmentInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
        // appDisplayHelperProvider is asked a second time here. Whether this field and the
        // AppDisplayHelper set above share one object depends on that provider.
        TaskHomeFragmentInjector.setSessionManager(instance, appDisplayHelperProvider.get());
        // setTaskRepository receives the TaskListAdapter and stores it in mTaskListAdapter.
        TaskHomeFragmentInjector.setTaskRepository(instance, taskListAdapterProvider.get());
        return instance;
    }

    @Override
    public TaskHomeFragment get() {
        // Each call returns a separate fragment instance, because newTaskHomeFragment always runs
        // new TaskHomeFragment().
        return newTaskHomeFragment(progressDialogHelperProvider, appDisplayHelperProvider, baseUrlProviderProvider, customPreferenceProvider, notificationServerProvider, viewModelFactoryProvider, taskListAdapterProvider);
    }
}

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
 * Builds a fully injected TaskHomeFragment. Every get() call returns a new instance; nothing is
 * cached between calls.
 */
public final class TaskHomeFragmentFactory implements Factory<TaskHomeFragment> {
    private final Provider<ProgressDialogHelper> customViewProvider;
    private final Provider<AppDisplayHelper> sessionManagerProvider;
    private final Provider<BaseUrlProvider> apiServiceProvider;
    private final Provider<PreferenceStore<Object>> eventBusProvider;
    private final Provider<NotificationServer> networkUtilsProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<TaskListAdapter> taskRepositoryProvider;

    /**
     * Keeps the providers rather than their values, so values are fetched only when a fragment is
     * built.
     */
    public TaskHomeFragmentFactory(Provider<ProgressDialogHelper> customViewProvider, Provider<AppDisplayHelper> sessionManagerProvider, Provider<BaseUrlProvider> apiServiceProvider, Provider<PreferenceStore<Object>> eventBusProvider, Provider<NotificationServer> networkUtilsProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TaskListAdapter> taskRepositoryProvider) {
        this.customViewProvider = customViewProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.eventBusProvider = eventBusProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.taskRepositoryProvider = taskRepositoryProvider;
    }

    public static TaskHomeFragmentFactory create(Provider<ProgressDialogHelper> customViewProvider, Provider<AppDisplayHelper> sessionManagerProvider, Provider<BaseUrlProvider> apiServiceProvider, Provider<PreferenceStore<Object>> eventBusProvider, Provider<NotificationServer> networkUtilsProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TaskListAdapter> taskRepositoryProvider) {
        return new TaskHomeFragmentFactory(customViewProvider, sessionManagerProvider, apiServiceProvider, eventBusProvider, networkUtilsProvider, viewModelFactoryProvider, taskRepositoryProvider);
    }

    /**
     * Fields are filled after the no-arg constructor runs, so the fragment's constructor cannot
     * rely on any of them. The base-class fields are set before TaskHomeFragment's own fields.
     */
    public static TaskHomeFragment newTaskHomeFragment(Provider<ProgressDialogHelper> customViewProvider, Provider<AppDisplayHelper> sessionManagerProvider, Provider<BaseUrlProvider> apiServiceProvider, Provider<PreferenceStore<Object>> eventBusProvider, Provider<NotificationServer> networkUtilsProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<TaskListAdapter> taskRepositoryProvider) {
        TaskHomeFragment instance = new TaskHomeFragment();
        BaseFragmentInjector.setProgressDialogHelper(instance, customViewProvider.get());
        BaseFragmentInjector.setAppDisplayHelper(instance, sessionManagerProvider.get());
        BaseFragmentInjector.setBaseUrlProvider(instance, apiServiceProvider.get());
        BaseFragmentInjector.setPreferenceStore(instance, eventBusProvider.get());
        BaseFragmentInjector.setNotificationServer(instance, networkUtilsProvider.get());
        TaskHomeFragmentInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
        // sessionManagerProvider is asked a second time here. Whether this field and the
        // AppDisplayHelper set above share one object depends on that provider.
        TaskHomeFragmentInjector.setSessionManager(instance, sessionManagerProvider.get());
        TaskHomeFragmentInjector.setTaskRepository(instance, taskRepositoryProvider.get());
        return instance;
    }

    @Override
    public TaskHomeFragment get() {
        return newTaskHomeFragment(customViewProvider, sessionManagerProvider, apiServiceProvider, eventBusProvider, networkUtilsProvider, viewModelFactoryProvider, taskRepositoryProvider);
    }
}

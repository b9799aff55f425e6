package com.elvavel.app.features.task.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.base.BaseFragmentInjector;
import com.elvavel.app.customview.ProgressDialogHelper;
import com.elvavel.app.task.adapter.TaskListAdapter;
import com.elvavel.app.notification2.NotificationServer;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;
import m.a.a;

/**
 * Builds a fully injected TaskHomeFragment. Every get() call returns a new instance; nothing is
 * cached between calls.
 */
public final class TaskHomeFragmentFactory implements d_2<TaskHomeFragment> {
    private final a<ProgressDialogHelper> customViewProvider;
    private final a<AppDisplayHelper> sessionManagerProvider;
    private final a<BaseUrlProvider> apiServiceProvider;
    private final a<PreferenceStore<Object>> eventBusProvider;
    private final a<NotificationServer> networkUtilsProvider;
    private final a<d0.b> viewModelFactoryProvider;
    private final a<TaskListAdapter> taskRepositoryProvider;

    /**
     * Keeps the providers rather than their values, so values are fetched only when a fragment is
     * built.
     */
    public TaskHomeFragmentFactory(a<ProgressDialogHelper> customViewProvider, a<AppDisplayHelper> sessionManagerProvider, a<BaseUrlProvider> apiServiceProvider, a<PreferenceStore<Object>> eventBusProvider, a<NotificationServer> networkUtilsProvider, a<d0.b> viewModelFactoryProvider, a<TaskListAdapter> taskRepositoryProvider) {
        this.customViewProvider = customViewProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.eventBusProvider = eventBusProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.taskRepositoryProvider = taskRepositoryProvider;
    }

    public static TaskHomeFragmentFactory create(a<ProgressDialogHelper> customViewProvider, a<AppDisplayHelper> sessionManagerProvider, a<BaseUrlProvider> apiServiceProvider, a<PreferenceStore<Object>> eventBusProvider, a<NotificationServer> networkUtilsProvider, a<d0.b> viewModelFactoryProvider, a<TaskListAdapter> taskRepositoryProvider) {
        return new TaskHomeFragmentFactory(customViewProvider, sessionManagerProvider, apiServiceProvider, eventBusProvider, networkUtilsProvider, viewModelFactoryProvider, taskRepositoryProvider);
    }

    /**
     * Fields are filled after the no-arg constructor runs, so the fragment's constructor cannot
     * rely on any of them. The base-class fields are set before TaskHomeFragment's own fields.
     */
    public static TaskHomeFragment newTaskHomeFragment(a<ProgressDialogHelper> customViewProvider, a<AppDisplayHelper> sessionManagerProvider, a<BaseUrlProvider> apiServiceProvider, a<PreferenceStore<Object>> eventBusProvider, a<NotificationServer> networkUtilsProvider, a<d0.b> viewModelFactoryProvider, a<TaskListAdapter> taskRepositoryProvider) {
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

/*
 * Static setters that assign TaskHomeFragment fields directly, and TaskHomeFragmentFactory calls
 * all three after the base-class setters.
 */
package com.elvavel.app.features.task.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.task.adapter.TaskListAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class TaskHomeFragmentInjector {
    public static void setViewModelFactory(TaskHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Stores the AppDisplayHelper in appDisplayHelper.
     */
    public static void setSessionManager(TaskHomeFragment instance, AppDisplayHelper appDisplayHelper) {
        instance.appDisplayHelper = appDisplayHelper;
    }

    /**
     * The TaskListAdapter ends up in mTaskListAdapter.
     */
    public static void setTaskRepository(TaskHomeFragment instance, TaskListAdapter taskListAdapter) {
        instance.mTaskListAdapter = taskListAdapter;
    }
}

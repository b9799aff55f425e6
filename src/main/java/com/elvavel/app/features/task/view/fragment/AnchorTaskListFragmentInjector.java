/*
 * Static setters that write a view-model factory and a TaskAdapter straight into
 * AnchorTaskListFragment fields; setTaskListUseCase puts the TaskAdapter in the field named
 * adapter, and each call overwrites the previous value.
 */
package com.elvavel.app.features.task.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.task.adapter.TaskAdapter;

public final class AnchorTaskListFragmentInjector {
    public static void setViewModelFactory(AnchorTaskListFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void setTaskListUseCase(AnchorTaskListFragment instance, TaskAdapter taskListAdapter) {
        instance.adapter = taskListAdapter;
    }
}

/*
 * Static setters that give a GoalOtherAssigneeListActivity its assignee list adapter and ViewModel
 * factory, each stored unchanged in its own field.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.AssigneeListAdapter;

public final class GoalOtherAssigneeListActivityMembersInjector {
    /**
     * The AssigneeListAdapter is kept in the field adapter.
     */
    public static void injectAssigneeAdapter(GoalOtherAssigneeListActivity instance, AssigneeListAdapter assigneeAdapter) {
        instance.adapter = assigneeAdapter;
    }

    public static void injectViewModelFactory(GoalOtherAssigneeListActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

package com.elvavel.app.features.ideate.idea.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.ideate.AddPeopleAdapter;

/**
 * Static setters for IdeaUpVotedUserListActivity; the AddPeopleAdapter goes into
 * mIdeaUpVotedUserListAdapter and overwrites any earlier value.
 */
public final class IdeaUpVotedUserListActivityInjector {
    public static void injectAdapter(IdeaUpVotedUserListActivity instance, AddPeopleAdapter addPeopleAdapter) {
        instance.mIdeaUpVotedUserListAdapter = addPeopleAdapter;
    }

    public static void injectViewModelFactory(IdeaUpVotedUserListActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

package com.elvavel.app.features.ideate.idea.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.di.ideate.AddPeopleAdapter;

/**
 * Static setters for IdeaUpVotedUserListActivity; the AddPeopleAdapter goes into
 * ideaUpVotedUserAdapter and overwrites any earlier value.
 */
public final class IdeaUpVotedUserListActivityInjector {
    public static void injectAdapter(IdeaUpVotedUserListActivity instance, AddPeopleAdapter addPeopleAdapter) {
        instance.ideaUpVotedUserAdapter = addPeopleAdapter;
    }

    public static void injectViewModelFactory(IdeaUpVotedUserListActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Static setters that fill a PeopleActivity's view-model factory and two adapters, an
 * AddedUserAdapter and an AddPeopleAdapter taken from the task adapter package; each call writes
 * one field and none depends on another.
 */
package com.elvavel.app.base.features.peoplefeature.view;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.task.adapter.AddPeopleAdapter;
import com.elvavel.app.task.adapter.AddedUserAdapter;

public final class PeopleActivityMembersInjector {

    public static void injectViewModelFactory(PeopleActivity peopleActivity, ViewModelProvider.Factory viewModelFactory) {
        peopleActivity.viewModelFactory = viewModelFactory;
    }

    public static void injectPeoplePresenter(PeopleActivity peopleActivity, AddedUserAdapter mPeopleSelectedAdapter) {
        // The AddedUserAdapter goes to mPeopleSelectedAdapter.
        peopleActivity.mPeopleSelectedAdapter = mPeopleSelectedAdapter;
    }

    public static void injectPeopleAdapter(PeopleActivity peopleActivity, AddPeopleAdapter mPeopleSearchAdapter) {
        // The AddPeopleAdapter goes to mPeopleSearchAdapter.
        peopleActivity.mPeopleSearchAdapter = mPeopleSearchAdapter;
    }
}

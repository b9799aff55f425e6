/*
 * Static setters give a ChallengeIdeaListActivity its dependencies by direct field assignment,
 * with no null checks and no order required between them.
 */
package com.elvavel.app.features.ideate.challenge.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment;
import com.elvavel.app.preference.PreferenceStore;

public final class ChallengeIdeaListActivityInjector {
    /**
     * The PreferenceStore goes into the field named adapter.
     */
    public static void injectAndroidInjector(ChallengeIdeaListActivity instance, PreferenceStore<Object> ideaListAdapter) {
        instance.adapter = ideaListAdapter;
    }

    /**
     * Stores the given IdeaHomeFragment instance in mIdeaFragment; a later call swaps in the new
     * instance.
     */
    public static void injectIdeaHomeFragment(ChallengeIdeaListActivity instance, IdeaHomeFragment ideaHomeFragment) {
        instance.mIdeaFragment = ideaHomeFragment;
    }

    public static void injectViewModelFactory(ChallengeIdeaListActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

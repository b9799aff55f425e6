/*
 * Supplies a BaseSelectTeamDialogFragment with its TeamSearchFragment and ViewModel factory
 * through plain field writes. The fragment only has them once these run, and a second call
 * overwrites the first.
 */
package com.elvavel.app.features.announcement.view.fragment;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

public final class BaseSelectTeamDialogFragmentInjector {
    public static void injectTeamSearchFragment(BaseSelectTeamDialogFragment instance,
            TeamSearchFragment teamSearchFragment) {
        instance.mTeamSearchFragment = teamSearchFragment;
    }

    public static void injectViewModelFactory(BaseSelectTeamDialogFragment instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

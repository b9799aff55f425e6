/*
 * Fills the fields of SuggestedReviewerActivty with an AccessRightsChecker, a ChipAdapter and a
 * ViewModel factory. Each setter is one assignment and replaces what was there.
 */
package com.elvavel.app.features.appraisal.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.features.recognize.adapter.ChipAdapter;

public final class SuggestedReviewerActivityInjector {
    /**
     * The AccessRightsChecker lands in the field prefs.
     */
    public static void injectPresenter(SuggestedReviewerActivty instance, AccessRightsChecker prefs) {
        instance.prefs = prefs;
    }

    public static void injectRepository(SuggestedReviewerActivty instance,
            ChipAdapter chipLayoutAdapter) {
        instance.chipLayoutAdapter = chipLayoutAdapter;
    }

    public static void injectViewModelFactory(SuggestedReviewerActivty instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Holds a single static setter that gives an EditChallengeDialogFragment its view-model factory by
 * direct assignment.
 */
package com.elvavel.app.features.ideate.idea.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class EditChallengeDialogFragmentInjector {
    public static void injectViewModelFactory(EditChallengeDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

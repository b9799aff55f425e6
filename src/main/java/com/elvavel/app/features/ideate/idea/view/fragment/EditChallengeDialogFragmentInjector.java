package com.elvavel.app.features.ideate.idea.view.fragment;

import androidx.lifecycle.d0;

public final class EditChallengeDialogFragmentInjector {
    public static void injectViewModelFactory(EditChallengeDialogFragment instance, d0.b viewModelFactory) {
        // Writes the factory straight into viewModelFactory and overwrites any earlier value.
        instance.viewModelFactory = viewModelFactory;
    }
}

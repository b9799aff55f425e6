package com.elvavel.app.features.ideate.idea.view.fragment;

import androidx.lifecycle.d0;

import com.elvavel.app.di.ideate.IdeaBoardAdapter;

public final class IdeaHomeFragmentInjector {
    public static void injectPresenter(IdeaHomeFragment instance, IdeaBoardAdapter presenter) {
        // The IdeaBoardAdapter is stored in the adapter field, replacing any earlier value.
        instance.adapter = presenter;
    }

    public static void injectViewModelFactory(IdeaHomeFragment instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Static setters give an IdeaHomeFragment its board adapter and view-model factory.
 */
package com.elvavel.app.features.ideate.idea.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.ideate.IdeaBoardAdapter;

public final class IdeaHomeFragmentInjector {
    /**
     * The IdeaBoardAdapter is stored in ideaHomeAdapter, replacing any earlier one.
     */
    public static void injectPresenter(IdeaHomeFragment instance, IdeaBoardAdapter presenter) {
        instance.ideaHomeAdapter = presenter;
    }

    public static void injectViewModelFactory(IdeaHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Static setters hand an IdeaHomeActivity its pager adapter, view-model factory and a
 * PreferenceStore, each replacing what the field held.
 */
package com.elvavel.app.features.ideate.idea.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.di.ideate.IdeaHomePagerAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class IdeaHomeActivityInjector {
    /**
     * The PreferenceStore is kept in the field named injector.
     */
    public static void injectAndroidInjector(IdeaHomeActivity instance, PreferenceStore<Object> androidInjector) {
        instance.injector = androidInjector;
    }

    /**
     * Stores the IdeaHomePagerAdapter in mIdeaHomePagerAdapter.
     */
    public static void injectPagerAdapter(IdeaHomeActivity instance, IdeaHomePagerAdapter ideaHomePagerAdapter) {
        instance.mIdeaHomePagerAdapter = ideaHomePagerAdapter;
    }

    public static void injectViewModelFactory(IdeaHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

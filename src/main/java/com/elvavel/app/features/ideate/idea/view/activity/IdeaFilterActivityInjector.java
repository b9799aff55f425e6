package com.elvavel.app.features.ideate.idea.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Writes IdeaFilterActivity fields directly, with no null check.
 */
public final class IdeaFilterActivityInjector {
    /**
     * Takes the same type as injectSortView; this fills collaboratorsItemLayout and that one fills
     * creatorItemLayout, so the call decides the row.
     */
    public static void injectFilterView(IdeaFilterActivity instance, AvatarRowCalculator collaboratorsItemLayout) {
        instance.collaboratorsItemLayout = collaboratorsItemLayout;
    }

    public static void injectSortView(IdeaFilterActivity instance, AvatarRowCalculator creatorItemLayout) {
        instance.creatorItemLayout = creatorItemLayout;
    }

    public static void injectAndroidInjector(IdeaFilterActivity instance, PreferenceStore<Object> androidInjector) {
        // The PreferenceStore is stored in listAdapter.
        instance.listAdapter = androidInjector;
    }

    public static void injectViewModelFactory(IdeaFilterActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

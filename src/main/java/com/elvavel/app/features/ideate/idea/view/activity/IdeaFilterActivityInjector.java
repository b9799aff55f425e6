/*
 * Sets four fields of an IdeaFilterActivity through static setters, each a single assignment with
 * no validation, so a null argument leaves that field null.
 */
package com.elvavel.app.features.ideate.idea.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;

public final class IdeaFilterActivityInjector {
    /**
     * Takes the same type as injectSortView; this fills mCollaboratorsItemLayout and that one fills
     * mCreatorItemLayout, so the call decides the row.
     */
    public static void injectFilterView(IdeaFilterActivity instance, AvatarRowCalculator collaboratorsItemLayout) {
        instance.mCollaboratorsItemLayout = collaboratorsItemLayout;
    }

    public static void injectSortView(IdeaFilterActivity instance, AvatarRowCalculator creatorItemLayout) {
        instance.mCreatorItemLayout = creatorItemLayout;
    }

    /**
     * The PreferenceStore is kept in the field named listAdapter.
     */
    public static void injectAndroidInjector(IdeaFilterActivity instance, PreferenceStore<Object> androidInjector) {
        instance.listAdapter = androidInjector;
    }

    /**
     * The view-model factory replaces any earlier one in viewModelFactory.
     */
    public static void injectViewModelFactory(IdeaFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Fills four fields of a ChallengeFilterActivity through static one-line setters; each call
 * replaces what the field held and stores null unchanged.
 */
package com.elvavel.app.features.ideate.challenge.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;

public final class ChallengeFilterActivityInjector {
    /**
     * This setter takes the same type as injectSortView but writes collaboratorsLayout, while that
     * one writes creatorLayout, so mixing up the calls swaps the two rows.
     */
    public static void injectFilterView(ChallengeFilterActivity instance, AvatarRowCalculator collaboratorsLayout) {
        instance.collaboratorsLayout = collaboratorsLayout;
    }

    public static void injectSortView(ChallengeFilterActivity instance, AvatarRowCalculator creatorLayout) {
        instance.creatorLayout = creatorLayout;
    }

    public static void injectAndroidInjector(ChallengeFilterActivity instance, PreferenceStore<Object> androidInjector) {
        instance.resultHolder = androidInjector;
    }

    public static void injectViewModelFactory(ChallengeFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

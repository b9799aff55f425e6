/*
 * Fills the eight injected fields of a RecognizeFilterActivity: two AvatarRowCalculator fields,
 * two category adapters of different types, the view-model factory and three search fragments.
 * Each static method assigns exactly one field, and no two methods write the same field, so any
 * call order gives the same result. The two AvatarRowCalculator setters share a parameter type, so
 * the compiler cannot tell them apart; which method the caller picks alone decides whether an
 * object lands in mRecognizedByItemLayout or mReportingManagerItemLayout. A null argument is
 * stored without complaint.
 */
package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter2;
import com.elvavel.app.features.recognize.adapter.SelectedCategoryAdapter;

public final class RecognizeFilterActivityInjector {
    /**
     * This AvatarRowCalculator feeds mRecognizedByItemLayout. Passing it to the secondary setter
     * instead would not fail to compile.
     */
    public static void injectPopupSelector(RecognizeFilterActivity instance, AvatarRowCalculator avatarRowCalculator) {
        instance.mRecognizedByItemLayout = avatarRowCalculator;
    }

    /**
     * A second AvatarRowCalculator, kept in mReportingManagerItemLayout, separate from
     * mRecognizedByItemLayout.
     */
    public static void injectSecondaryPopupSelector(RecognizeFilterActivity instance, AvatarRowCalculator avatarRowCalculator) {
        instance.mReportingManagerItemLayout = avatarRowCalculator;
    }

    /**
     * The SelectedCategoryAdapter is stored in mRecognitionCategoryAdapter.
     */
    public static void injectFilterViewModel(RecognizeFilterActivity instance, SelectedCategoryAdapter recognitionCategoryAdapter) {
        instance.mRecognitionCategoryAdapter = recognitionCategoryAdapter;
    }

    /**
     * The RecognizeCategoryFilterAdapter is stored in mRecognizeCategoryFilterAdapter.
     */
    public static void injectFilterOptions(RecognizeFilterActivity instance, RecognitionCategoryAdapter2 recognizeCategoryFilterAdapter) {
        instance.mRecognizeCategoryFilterAdapter = recognizeCategoryFilterAdapter;
    }

    /**
     * The factory is kept in mViewModelFactory; a second call overwrites the first.
     */
    public static void injectViewModelFactory(RecognizeFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.mViewModelFactory = viewModelFactory;
    }

    /**
     * The TeamSearchFragment goes into mTeamSearchFragment; a null argument is stored as is.
     */
    public static void injectTeamSearchFragment(RecognizeFilterActivity instance, TeamSearchFragment teamSearchFragment) {
        instance.mTeamSearchFragment = teamSearchFragment;
    }

    /**
     * Stores the LocationSearchFragment in mLocationSearchFragment, overwriting any earlier one.
     */
    public static void injectLocationSearchFragment(RecognizeFilterActivity instance, LocationSearchFragment locationSearchFragment) {
        instance.mLocationSearchFragment = locationSearchFragment;
    }

    /**
     * The ManagerSearchFragment is stored in mIndividualSearchFragment.
     */
    public static void injectManagerSearchFragment(RecognizeFilterActivity instance, ManagerSearchFragment individualSearchFragment) {
        instance.mIndividualSearchFragment = individualSearchFragment;
    }
}

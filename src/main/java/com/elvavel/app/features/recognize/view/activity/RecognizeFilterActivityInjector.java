package com.elvavel.app.features.recognize.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.modules.recognize.view.adapter.RecognizeCategoryFilterAdapter;
import com.elvavel.app.features.recognize.adapter.SelectedCategoryAdapter;

/**
 * Fills eight independent fields of RecognizeFilterActivity. Two of the setters take the same
 * type, so the types alone do not stop a swap.
 */
public final class RecognizeFilterActivityInjector {
    /**
     * This AvatarRowCalculator feeds recognizedByLayout. Passing it to the secondary setter
     * instead would not fail to compile.
     */
    public static void injectPopupSelector(RecognizeFilterActivity instance, AvatarRowCalculator popupSelector) {
        instance.recognizedByLayout = popupSelector;
    }

    /**
     * A second AvatarRowCalculator, kept in reportingManagerLayout, separate from
     * recognizedByLayout.
     */
    public static void injectSecondaryPopupSelector(RecognizeFilterActivity instance, AvatarRowCalculator secondaryPopupSelector) {
        instance.reportingManagerLayout = secondaryPopupSelector;
    }

    /**
     * The SelectedCategoryAdapter is stored in recognitionCategoryAdapter.
     */
    public static void injectFilterViewModel(RecognizeFilterActivity instance, SelectedCategoryAdapter filterViewModel) {
        instance.recognitionCategoryAdapter = filterViewModel;
    }

    /**
     * The RecognizeCategoryFilterAdapter is stored in recognizeCategoryFilterAdapter.
     */
    public static void injectFilterOptions(RecognizeFilterActivity instance, RecognizeCategoryFilterAdapter filterOptions) {
        instance.recognizeCategoryFilterAdapter = filterOptions;
    }

    /**
     * Sets viewModelFactory as given.
     */
    public static void injectViewModelFactory(RecognizeFilterActivity instance, d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The activity keeps a reference to this TeamSearchFragment object.
     */
    public static void injectTeamSearchFragment(RecognizeFilterActivity instance, TeamSearchFragment teamSearchFragment) {
        instance.teamSearchFragment = teamSearchFragment;
    }

    /**
     * The activity keeps a reference to this LocationSearchFragment object.
     */
    public static void injectLocationSearchFragment(RecognizeFilterActivity instance, LocationSearchFragment locationSearchFragment) {
        instance.locationSearchFragment = locationSearchFragment;
    }

    /**
     * The ManagerSearchFragment is stored in individualSearchFragment.
     */
    public static void injectManagerSearchFragment(RecognizeFilterActivity instance, ManagerSearchFragment individualSearchFragment) {
        instance.individualSearchFragment = individualSearchFragment;
    }
}

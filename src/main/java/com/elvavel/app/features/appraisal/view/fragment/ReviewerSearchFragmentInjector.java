/*
 * Supplies a ReviewerSearchFragment with a ChipAdapter, an appraisal AddPeopleAdapter and a
 * ViewModel factory through direct field writes. Each call overwrites the previous value.
 */
package com.elvavel.app.features.appraisal.view.fragment;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.appraisal.adapter.AddPeopleAdapter;
import com.elvavel.app.features.recognize.adapter.ChipAdapter;

public final class ReviewerSearchFragmentInjector {
    /**
     * The ChipAdapter goes into mChipLayoutFlexBoxAdapter.
     */
    public static void injectRepository(ReviewerSearchFragment instance,
            ChipAdapter mChipLayoutFlexBoxAdapter) {
        instance.mChipLayoutFlexBoxAdapter = mChipLayoutFlexBoxAdapter;
    }

    public static void injectViewModel(ReviewerSearchFragment instance,
            AddPeopleAdapter reviewerAutoCompleteAdapter) {
        // The AddPeopleAdapter becomes reviewerAutoCompleteAdapter.
        instance.reviewerAutoCompleteAdapter = reviewerAutoCompleteAdapter;
    }

    public static void injectViewModelFactory(ReviewerSearchFragment instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

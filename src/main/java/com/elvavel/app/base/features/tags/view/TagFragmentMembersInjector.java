/*
 * Static setters that fill a TagFragment's view-model factory, its autocomplete TagAdapter and a
 * ChipAdapter from the base chip package; each call overwrites one field and none depends on
 * another.
 */
package com.elvavel.app.base.features.tags.view;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.chip.ChipAdapter;
import com.elvavel.app.base.tag.TagAdapter;

public final class TagFragmentMembersInjector {

    public static void injectViewModelFactory(TagFragment tagFragment, ViewModelProvider.Factory viewModelFactory) {
        // Overwrites viewModelFactory with the given factory.
        tagFragment.viewModelFactory = viewModelFactory;
    }

    /**
     * mTagAutoCompleteAdapter gets the TagAdapter. The chip adapter is set by injectTagAdapter.
     */
    public static void injectTagPresenter(TagFragment tagFragment, TagAdapter tagAutoCompleteAdapter) {
        tagFragment.mTagAutoCompleteAdapter = tagAutoCompleteAdapter;
    }

    public static void injectTagAdapter(TagFragment tagFragment, ChipAdapter chipAdapter) {
        // Writes the ChipAdapter into mChipAdapter.
        tagFragment.mChipAdapter = chipAdapter;
    }
}

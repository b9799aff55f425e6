package com.elvavel.app.base.features.tags.view;

import androidx.lifecycle.d0;

import com.elvavel.app.base.ui.chip.adapter.ChipAdapter;
import com.elvavel.app.base.tag.TagAdapter;

public final class TagFragmentMembersInjector {

    public static void injectViewModelFactory(TagFragment tagFragment, d0.b viewModelFactory) {
        tagFragment.viewModelFactory = viewModelFactory;
    }

    /**
     * tagAutoCompleteAdapter gets the TagAdapter. The chip adapter is set by injectTagAdapter.
     */
    public static void injectTagPresenter(TagFragment tagFragment, TagAdapter tagAutoCompleteAdapter) {
        tagFragment.tagAutoCompleteAdapter = tagAutoCompleteAdapter;
    }

    /**
     * This ChipAdapter is the base ui one, not the recognize one.
     */
    public static void injectTagAdapter(TagFragment tagFragment, ChipAdapter chipAdapter) {
        tagFragment.chipAdapter = chipAdapter;
    }
}

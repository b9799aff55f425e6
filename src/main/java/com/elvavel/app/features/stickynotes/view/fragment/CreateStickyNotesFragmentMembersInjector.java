/*
 * Fills four fields of a CreateStickyNotesFragment, one per static method: a BaseUrlProvider, a
 * FileUtils, a ChecklistAdapter and a ViewModelProvider.Factory. Each method is one unchecked
 * assignment to its own field, so the order of calls does not matter. A null argument clears that
 * field, and a repeat call replaces the earlier value.
 */
package com.elvavel.app.features.stickynotes.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.stickynotes.adapter.ChecklistAdapter;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class CreateStickyNotesFragmentMembersInjector {
  public static void injectNavigator(CreateStickyNotesFragment instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  /**
   * The FileUtils argument lands in mFileUtils. Nothing here formats dates.
   */
  public static void injectDateFormatter(CreateStickyNotesFragment instance,
      FileUtils fileUtils) {
    instance.mFileUtils = fileUtils;
  }

  /**
   * Stores the ChecklistAdapter in mStickyNotesChecklistAdapter.
   */
  public static void injectStickyNotesRepository(CreateStickyNotesFragment instance,
      ChecklistAdapter stickyNotesChecklistAdapter) {
    instance.mStickyNotesChecklistAdapter = stickyNotesChecklistAdapter;
  }

  /**
   * The factory is stored exactly as passed.
   */
  public static void injectViewModelFactory(CreateStickyNotesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

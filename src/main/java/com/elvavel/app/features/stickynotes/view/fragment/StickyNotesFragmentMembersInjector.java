/*
 * Sets mStickyNotesAdapter and viewModelFactory on a StickyNotesFragment through two independent
 * static assignments with no checks.
 */
package com.elvavel.app.features.stickynotes.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.stickynotes.adapter.StickyNotesAdapter;

public final class StickyNotesFragmentMembersInjector {
  /**
   * A StickyNotesAdapter is stored here, not a ViewModel.
   */
  public static void injectStickyNotesViewModel(StickyNotesFragment instance,
      StickyNotesAdapter stickyNotesAdapter) {
    instance.mStickyNotesAdapter = stickyNotesAdapter;
  }

  public static void injectViewModelFactory(StickyNotesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

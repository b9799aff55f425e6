/*
 * Declares an AndroidInjector for StickyNotesFragment, with a nested abstract Builder that extends
 * AndroidInjector.Builder.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesSubcomponent extends AndroidInjector<StickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

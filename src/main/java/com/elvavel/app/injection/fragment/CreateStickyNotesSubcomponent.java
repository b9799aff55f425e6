/*
 * Declares an AndroidInjector for CreateStickyNotesFragment, with a nested abstract Builder that
 * extends AndroidInjector.Builder for the same fragment.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

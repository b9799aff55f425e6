/*
 * Declares another AndroidInjector for StickyNotesFragment, with an abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponentAlt extends AndroidInjector<StickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
  }
}

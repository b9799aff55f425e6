/*
 * Declares another AndroidInjector for CreateStickyNotesFragment, plus an abstract Builder
 * extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponentTwo extends AndroidInjector<CreateStickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {
  }
}

/*
 * Declares an AndroidInjector type for CreateStickyNotesFragment and a nested
 * AndroidInjector.Builder through which an injector for that fragment is built.
 */
package com.elvavel.app.modules.shifts.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

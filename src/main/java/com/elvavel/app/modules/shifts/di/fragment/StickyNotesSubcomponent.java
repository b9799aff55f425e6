/*
 * Declares an AndroidInjector type for StickyNotesFragment and a nested AndroidInjector.Builder
 * used to build an injector for it.
 */
package com.elvavel.app.modules.shifts.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesSubcomponent extends AndroidInjector<StickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

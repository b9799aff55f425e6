/*
 * Types an AndroidInjector for StickyNotesFragment and nests an abstract Builder that accepts that
 * fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {
    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {

    }
}

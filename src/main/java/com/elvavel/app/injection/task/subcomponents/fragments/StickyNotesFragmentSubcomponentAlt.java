/*
 * Types a second AndroidInjector for StickyNotesFragment, nesting an abstract Builder that accepts
 * the fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponentAlt extends AndroidInjector<StickyNotesFragment> {
    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {

    }
}

/*
 * Types an AndroidInjector for CreateStickyNotesFragment and nests an abstract Builder that
 * accepts that fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {
    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {

    }
}

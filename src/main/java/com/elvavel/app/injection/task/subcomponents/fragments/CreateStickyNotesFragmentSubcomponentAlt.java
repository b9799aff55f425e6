/*
 * Types a second AndroidInjector for CreateStickyNotesFragment, with a nested abstract Builder
 * that accepts the fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponentAlt extends AndroidInjector<CreateStickyNotesFragment> {
    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {

    }
}

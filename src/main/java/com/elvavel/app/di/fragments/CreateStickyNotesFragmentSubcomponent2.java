/*
 * Declares an AndroidInjector for CreateStickyNotesFragment, with a nested abstract Builder that
 * takes the fragment instance before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent2 extends AndroidInjector<CreateStickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {
    }
}

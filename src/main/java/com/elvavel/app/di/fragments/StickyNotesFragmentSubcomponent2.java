/*
 * Declares an AndroidInjector for StickyNotesFragment, with a nested abstract Builder that takes
 * the fragment instance before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent2 extends AndroidInjector<StickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
    }
}

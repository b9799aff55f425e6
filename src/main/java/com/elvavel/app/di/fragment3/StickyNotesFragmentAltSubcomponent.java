/*
 * Declares an AndroidInjector for StickyNotesFragment, with a nested abstract Builder seeded by
 * the fragment instance before building.
 */
package com.elvavel.app.di.fragment3;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesFragmentAltSubcomponent extends AndroidInjector<StickyNotesFragment> {
    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
    }
}

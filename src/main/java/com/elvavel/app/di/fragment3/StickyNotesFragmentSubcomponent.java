/*
 * Declares a Dagger subcomponent that injects the members of a StickyNotesFragment instance.
 */
package com.elvavel.app.di.fragment3;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {
    /**
     * This annotation lets Dagger use the class to create the subcomponent from a seeded fragment.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
    }
}

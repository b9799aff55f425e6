/*
 * Declares a second Dagger Android injector type for StickyNotesFragment, with its own empty
 * builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent2 extends AndroidInjector<StickyNotesFragment> {

    abstract class StickyNotesFragmentSubcomponent2Builder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

/*
 * Declares a Dagger Android injector for StickyNotesFragment, paired with an empty abstract
 * builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {

    abstract class StickyNotesFragmentSubcomponentBuilder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

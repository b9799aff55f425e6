/*
 * Dagger Android injector for StickyNotesFragment members; the nested builder receives the
 * fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {

    abstract class StickyNotesFragmentSubcomponentBuilder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

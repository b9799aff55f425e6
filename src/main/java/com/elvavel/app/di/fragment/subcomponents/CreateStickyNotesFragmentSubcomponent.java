/*
 * Dagger Android injector for CreateStickyNotesFragment members; the nested builder is seeded with
 * the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {

    abstract class CreateStickyNotesFragmentSubcomponentBuilder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

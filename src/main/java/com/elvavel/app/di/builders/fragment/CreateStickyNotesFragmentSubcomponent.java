/*
 * Declares a Dagger Android injector for CreateStickyNotesFragment, paired with an empty abstract
 * builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {

    abstract class CreateStickyNotesFragmentSubcomponentBuilder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

/*
 * Declares a second Dagger Android injector type for CreateStickyNotesFragment, with its own empty
 * abstract builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent2 extends AndroidInjector<CreateStickyNotesFragment> {

    abstract class CreateStickyNotesFragmentSubcomponent2Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

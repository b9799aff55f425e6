package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

/**
 * Injector type for CreateStickyNotesFragment, paired with a nested abstract Builder extending
 * AndroidInjector.Builder for the same fragment type.
 */
public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {
    }

}

/*
 * Injector interface for CreateStickyNotesFragment with an abstract Builder extending
 * AndroidInjector.Builder; neither carries a Dagger annotation.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {


    public abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {

    }

}

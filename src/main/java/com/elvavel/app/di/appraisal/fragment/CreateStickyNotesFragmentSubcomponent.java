/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * CreateStickyNotesFragment. Dagger instantiates it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {
}}

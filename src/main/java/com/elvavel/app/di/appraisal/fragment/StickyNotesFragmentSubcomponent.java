/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * StickyNotesFragment. Dagger creates it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
}}

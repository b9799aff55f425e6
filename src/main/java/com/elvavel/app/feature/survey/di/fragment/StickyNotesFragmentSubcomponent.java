/*
 * Dagger subcomponent that injects StickyNotesFragment; a parent component builds it through the
 * nested Builder after seeding the fragment instance.
 */
package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
    }
}

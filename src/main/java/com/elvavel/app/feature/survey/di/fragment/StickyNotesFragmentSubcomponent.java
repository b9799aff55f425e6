package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

/**
 * Fills StickyNotesFragment's injected members through the inherited inject().
 */
public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
    }
}

package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

/**
 * Injects StickyNotesFragment. The Builder is seeded with the fragment before building.
 */
public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {
}}

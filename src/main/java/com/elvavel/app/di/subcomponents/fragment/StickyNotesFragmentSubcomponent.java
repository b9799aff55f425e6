/*
 * Injector interface for StickyNotesFragment plus an abstract AndroidInjector.Builder subclass,
 * declared without any Dagger annotation.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {


    public abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {

    }

}

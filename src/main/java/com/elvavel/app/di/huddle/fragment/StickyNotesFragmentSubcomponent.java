/*
 * Injector interface for StickyNotesFragment with a nested abstract AndroidInjector.Builder;
 * neither type carries a Dagger annotation.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {

    }
}

/*
 * Injector interface for CreateStickyNotesFragment with a nested AndroidInjector.Builder subclass;
 * neither type carries a Dagger annotation.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {

    }
}

/*
 * Declares an injector for CreateStickyNotesFragment whose nested Builder takes the fragment
 * instance and produces an AndroidInjector for it.
 */
package com.elvavel.app.di.fragment3;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {
    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {
    }
}

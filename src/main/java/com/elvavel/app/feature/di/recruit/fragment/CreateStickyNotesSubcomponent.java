/*
 * AndroidInjector interface for CreateStickyNotesFragment, with a nested abstract Builder
 * extending AndroidInjector.Builder for that same fragment type.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> { }
}

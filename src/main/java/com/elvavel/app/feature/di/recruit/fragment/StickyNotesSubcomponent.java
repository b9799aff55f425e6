/*
 * AndroidInjector interface for StickyNotesFragment, with a nested abstract Builder extending
 * AndroidInjector.Builder for the same fragment.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesSubcomponent extends AndroidInjector<StickyNotesFragment> {

    abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> { }
}

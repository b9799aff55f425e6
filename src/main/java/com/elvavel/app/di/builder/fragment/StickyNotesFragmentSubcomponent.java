/*
 * Types an AndroidInjector for StickyNotesFragment, together with a nested abstract builder over
 * the same fragment type.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponent extends AndroidInjector<StickyNotesFragment>
{

  abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

/*
 * Types a second AndroidInjector for StickyNotesFragment, with its own nested abstract builder
 * over that fragment type.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

import dagger.android.AndroidInjector;

public interface StickyNotesFragmentSubcomponentSecondary extends AndroidInjector<StickyNotesFragment>
{

  abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

/*
 * Types an AndroidInjector for CreateStickyNotesFragment, with a nested abstract builder over the
 * same fragment type.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment>
{

  abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

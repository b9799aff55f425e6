/*
 * Types a second AndroidInjector for CreateStickyNotesFragment, with its own nested abstract
 * builder over that fragment type.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponentSecondary extends AndroidInjector<CreateStickyNotesFragment>
{

  abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

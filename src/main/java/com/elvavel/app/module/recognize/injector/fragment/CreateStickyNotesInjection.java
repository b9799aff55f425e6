/*
 * Declares a dagger.android AndroidInjector for CreateStickyNotesFragment, with the nested Builder
 * extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;

public interface CreateStickyNotesInjection extends dagger.android.AndroidInjector<CreateStickyNotesFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

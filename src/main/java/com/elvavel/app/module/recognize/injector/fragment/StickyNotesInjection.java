/*
 * Declares a dagger.android AndroidInjector for StickyNotesFragment, with the nested Builder
 * extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;

public interface StickyNotesInjection extends dagger.android.AndroidInjector<StickyNotesFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<StickyNotesFragment> {}
}

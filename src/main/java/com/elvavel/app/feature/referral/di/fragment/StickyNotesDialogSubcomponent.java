/*
 * Types an AndroidInjector for StickyNotesFragment, with a nested Builder extending the injector
 * builder for that fragment type.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment;
import dagger.android.AndroidInjector;

public interface StickyNotesDialogSubcomponent extends AndroidInjector<StickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<StickyNotesFragment> {}
}

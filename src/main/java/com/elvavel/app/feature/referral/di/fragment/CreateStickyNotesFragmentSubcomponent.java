/*
 * Types an AndroidInjector for CreateStickyNotesFragment, with a nested Builder extending the
 * injector builder for that same fragment type.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment;
import dagger.android.AndroidInjector;

public interface CreateStickyNotesFragmentSubcomponent extends AndroidInjector<CreateStickyNotesFragment> {
  abstract class Builder extends AndroidInjector.Builder<CreateStickyNotesFragment> {}
}

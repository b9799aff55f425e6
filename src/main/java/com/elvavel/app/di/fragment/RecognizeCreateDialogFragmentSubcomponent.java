/*
 * Dagger subcomponent that injects members into a RecognizeCreateDialogFragment; the nested
 * Builder receives the dialog fragment instance as its seed before the injector is built.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public  interface RecognizeCreateDialogFragmentSubcomponent
        extends AndroidInjector<RecognizeCreateDialogFragment> {

  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<RecognizeCreateDialogFragment> {
  }
}

/*
 * Declares an AndroidInjector for EditTextDialogFragment, together with an abstract Builder
 * extending AndroidInjector.Builder for that type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment;

import dagger.android.AndroidInjector;

public interface EditTextDialogFragmentSubcomponent extends AndroidInjector<EditTextDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<EditTextDialogFragment> {
  }
}

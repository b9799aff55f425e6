/*
 * Declares an AndroidInjector for AttachmentListDialogFragment, together with an abstract Builder
 * extending AndroidInjector.Builder for the same type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment;

import dagger.android.AndroidInjector;

public interface AttachmentListDialogFragmentSubcomponent extends AndroidInjector<AttachmentListDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<AttachmentListDialogFragment> {
  }
}

/*
 * Declares an AndroidInjector for NewAttachmentBottomSheetFragment, together with an abstract
 * Builder extending AndroidInjector.Builder for that same fragment type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewAttachmentBottomSheetFragmentSubcomponent extends AndroidInjector<NewAttachmentBottomSheetFragment> {

  abstract class Builder extends AndroidInjector.Builder<NewAttachmentBottomSheetFragment> {
  }
}

/*
 * Types an AndroidInjector for NewAttachmentBottomSheetFragment, with a nested Builder extending
 * the injector builder for that same fragment type.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewAttachmentSheetSubcomponent extends AndroidInjector<NewAttachmentBottomSheetFragment> {
  abstract class Builder extends AndroidInjector.Builder<NewAttachmentBottomSheetFragment> {}
}

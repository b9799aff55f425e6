/*
 * Declares an AndroidInjector for NewAttachmentBottomSheetFragment, with a nested abstract Builder
 * that takes the fragment instance before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewAttachmentBottomSheetFragmentSubcomponent extends AndroidInjector<NewAttachmentBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewAttachmentBottomSheetFragment> {
    }
}

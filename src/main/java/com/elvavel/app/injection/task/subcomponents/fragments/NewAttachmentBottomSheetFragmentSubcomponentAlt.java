/*
 * Types a second AndroidInjector for NewAttachmentBottomSheetFragment, nesting an abstract Builder
 * that accepts the fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewAttachmentBottomSheetFragmentSubcomponentAlt extends AndroidInjector<NewAttachmentBottomSheetFragment> {
    abstract class Builder extends AndroidInjector.Builder<NewAttachmentBottomSheetFragment> {

    }
}

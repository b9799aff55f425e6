/*
 * Types an AndroidInjector for NewAttachmentBottomSheetFragment and nests an abstract Builder that
 * accepts that fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewAttachmentBottomSheetFragmentSubcomponent extends AndroidInjector<NewAttachmentBottomSheetFragment> {
    abstract class Builder extends AndroidInjector.Builder<NewAttachmentBottomSheetFragment> {
    }
}

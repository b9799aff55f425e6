/*
 * Types an AndroidInjector for AttachmentListDialogFragment and nests an abstract Builder that
 * accepts that fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment;

import dagger.android.AndroidInjector;

public interface AttachmentListDialogFragmentSubcomponent extends AndroidInjector<AttachmentListDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<AttachmentListDialogFragment> {
    }
}

/*
 * Dagger subcomponent with no extra modules that injects the members of an
 * AttachmentListDialogFragment. Its Builder takes the fragment instance before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AttachmentListDialogFragmentSubcomponent extends AndroidInjector<AttachmentListDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AttachmentListDialogFragment> {
    }
}

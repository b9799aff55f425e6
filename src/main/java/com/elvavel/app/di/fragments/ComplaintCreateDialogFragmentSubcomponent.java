/*
 * Dagger subcomponent with no extra modules that injects the members of a
 * ComplaintCreateDialogFragment. Its Builder takes the dialog fragment instance before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.complaints.view.dialogfragment.ComplaintCreateDialogFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ComplaintCreateDialogFragmentSubcomponent extends AndroidInjector<ComplaintCreateDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ComplaintCreateDialogFragment> {
    }
}

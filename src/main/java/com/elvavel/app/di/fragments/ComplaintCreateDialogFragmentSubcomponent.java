package com.elvavel.app.di.fragments;

import com.elvavel.app.features.complaints.view.dialogfragment.ComplaintCreateDialogFragment;
import dagger.android.AndroidInjector;

/**
 * AndroidInjector for ComplaintCreateDialogFragment; the empty Builder inherits seedInstance and
 * build unchanged.
 */
public interface ComplaintCreateDialogFragmentSubcomponent extends AndroidInjector<ComplaintCreateDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<ComplaintCreateDialogFragment> {
    }
}

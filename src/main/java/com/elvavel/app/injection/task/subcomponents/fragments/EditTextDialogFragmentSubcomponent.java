package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Injects EditTextDialogFragment; Builder inherits seedInstance and build from
 * AndroidInjector.Builder.
 */
public interface EditTextDialogFragmentSubcomponent extends AndroidInjector<EditTextDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<EditTextDialogFragment> {
    }
}

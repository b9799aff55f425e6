/*
 * Types an AndroidInjector for EditTagDialogFragment and nests an abstract Builder that accepts
 * that fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.dialogfragment.EditTagDialogFragment;

import dagger.android.AndroidInjector;

public interface EditTagDialogFragmentSubcomponent extends AndroidInjector<EditTagDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<EditTagDialogFragment> {
    }
}

package com.elvavel.app.di.fragments;

import com.elvavel.app.features.task.view.dialogfragment.EditTagDialogFragment;
import dagger.android.AndroidInjector;

/**
 * AndroidInjector for EditTagDialogFragment; Builder declares no methods of its own.
 */
public interface EditTagDialogFragmentSubcomponent extends AndroidInjector<EditTagDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<EditTagDialogFragment> {
    }
}

/*
 * Declares an AndroidInjector for TaskCreateDialogFragment, with a nested abstract Builder that
 * takes the fragment instance before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment;
import dagger.android.AndroidInjector;

public interface TaskCreateDialogFragmentSubcomponent extends AndroidInjector<TaskCreateDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<TaskCreateDialogFragment> {
    }
}

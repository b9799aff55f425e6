/*
 * Types an AndroidInjector for TaskCreateDialogFragment and nests an abstract Builder that accepts
 * that fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment;

import dagger.android.AndroidInjector;

public interface TaskCreateDialogFragmentSubcomponent extends AndroidInjector<TaskCreateDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<TaskCreateDialogFragment> {
    }
}

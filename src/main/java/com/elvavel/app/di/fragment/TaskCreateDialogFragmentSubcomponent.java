/*
 * Dagger subcomponent that injects members into a TaskCreateDialogFragment; its Builder takes the
 * fragment as the seed instance for the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TaskCreateDialogFragmentSubcomponent extends AndroidInjector<TaskCreateDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TaskCreateDialogFragment> {}
}

/*
 * Declares an AndroidInjector for TaskCreateDialogFragment, together with an abstract Builder
 * extending AndroidInjector.Builder for that type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment;

import dagger.android.AndroidInjector;

public interface TaskCreateDialogFragmentSubcomponent extends AndroidInjector<TaskCreateDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<TaskCreateDialogFragment> {
  }
}

/*
 * Injector interface for TaskCreateDialogFragment with a nested AndroidInjector.Builder subclass;
 * neither type carries a Dagger annotation.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment;
import dagger.android.AndroidInjector;

public interface TaskCreateDialogSubcomponent extends AndroidInjector<TaskCreateDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<TaskCreateDialogFragment> {

    }
}

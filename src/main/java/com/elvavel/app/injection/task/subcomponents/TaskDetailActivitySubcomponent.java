package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskDetailActivity;

import dagger.android.AndroidInjector;

/**
 * Injects TaskDetailActivity; Builder inherits seedInstance and build from
 * AndroidInjector.Builder.
 */
public interface TaskDetailActivitySubcomponent extends AndroidInjector<TaskDetailActivity> {
    abstract class Builder extends AndroidInjector.Builder<TaskDetailActivity> {
    }
}

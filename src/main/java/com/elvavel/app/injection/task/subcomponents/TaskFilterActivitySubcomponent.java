package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskFilterActivity;

import dagger.android.AndroidInjector;

/**
 * Injects TaskFilterActivity; Builder inherits seedInstance and build from
 * AndroidInjector.Builder.
 */
public interface TaskFilterActivitySubcomponent extends AndroidInjector<TaskFilterActivity> {
    abstract class Builder extends AndroidInjector.Builder<TaskFilterActivity> {
    }
}

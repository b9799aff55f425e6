package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Injects TaskHomeActivity; Builder inherits seedInstance and build from AndroidInjector.Builder.
 */
public interface TaskHomeActivitySubcomponent extends AndroidInjector<TaskHomeActivity> {
    abstract class Builder extends AndroidInjector.Builder<TaskHomeActivity> {
    }
}

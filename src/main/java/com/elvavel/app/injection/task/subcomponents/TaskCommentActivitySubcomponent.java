package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskCommentActivity;

import dagger.android.AndroidInjector;

/**
 * Injects TaskCommentActivity; Builder inherits seedInstance and build from
 * AndroidInjector.Builder.
 */
public interface TaskCommentActivitySubcomponent extends AndroidInjector<TaskCommentActivity> {
    abstract class Builder extends AndroidInjector.Builder<TaskCommentActivity> {
    }
}

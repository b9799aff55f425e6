/*
 * Declares a Dagger subcomponent that injects a TaskCommentActivity; its nested Builder takes the
 * activity instance and builds that injector.
 */
package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskCommentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TaskCommentActivitySubcomponent extends AndroidInjector<TaskCommentActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TaskCommentActivity> {
    }
}

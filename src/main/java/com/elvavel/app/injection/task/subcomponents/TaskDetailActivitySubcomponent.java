/*
 * Declares a Dagger subcomponent that injects a TaskDetailActivity; its nested Builder takes the
 * activity instance and builds that injector.
 */
package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TaskDetailActivitySubcomponent extends AndroidInjector<TaskDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TaskDetailActivity> {
    }
}

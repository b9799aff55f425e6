/*
 * Declares a Dagger subcomponent that injects a TaskFilterActivity; its nested Builder takes the
 * activity instance and builds that injector.
 */
package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TaskFilterActivitySubcomponent extends AndroidInjector<TaskFilterActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TaskFilterActivity> {
    }
}

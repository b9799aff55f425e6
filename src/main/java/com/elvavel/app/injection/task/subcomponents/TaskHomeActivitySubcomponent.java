/*
 * Declares a Dagger subcomponent that injects a TaskHomeActivity, drawing on the bindings in
 * TaskHomeActivityBindings; its nested Builder receives the activity and creates the injector.
 */
package com.elvavel.app.injection.task.subcomponents;

import com.elvavel.app.features.task.view.activity.TaskHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TaskHuddlePartModule.TaskHomeActivityBindings.class)
public interface TaskHomeActivitySubcomponent extends AndroidInjector<TaskHomeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TaskHomeActivity> {
    }
}

/*
 * Declares a Dagger subcomponent that injects a TaskHomeFragment; its annotated nested Builder
 * takes the fragment instance and builds that injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.fragment.TaskHomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TaskHomeFragmentSubcomponent extends AndroidInjector<TaskHomeFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TaskHomeFragment> {
    }
}

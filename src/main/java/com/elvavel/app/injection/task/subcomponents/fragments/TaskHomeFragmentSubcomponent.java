package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.fragment.TaskHomeFragment;

import dagger.android.AndroidInjector;

/**
 * Injects TaskHomeFragment; Builder inherits seedInstance and build from AndroidInjector.Builder.
 */
public interface TaskHomeFragmentSubcomponent extends AndroidInjector<TaskHomeFragment> {
    abstract class Builder extends AndroidInjector.Builder<TaskHomeFragment> {
    }
}

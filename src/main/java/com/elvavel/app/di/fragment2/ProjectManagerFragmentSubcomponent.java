/*
 * Injector for ProjectManagerFragment: AndroidInjector provides inject, and the nested builder
 * takes the fragment instance before building the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.ProjectManagerFragment;

import dagger.android.AndroidInjector;

public interface ProjectManagerFragmentSubcomponent extends AndroidInjector<ProjectManagerFragment> {
    abstract class ProjectManagerFragmentSubcomponentBuilder extends AndroidInjector.Builder<ProjectManagerFragment> {
    }
}

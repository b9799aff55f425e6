/*
 * Injector for ProjectRoleFragment: extending AndroidInjector gives it inject, and the nested
 * builder receives the fragment instance before the injector is built.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.ProjectRoleFragment;

import dagger.android.AndroidInjector;

public interface ProjectRoleFragmentSubcomponent extends AndroidInjector<com.elvavel.app.features.userprofile.view.fragment.ProjectRoleFragment> {
    abstract class ProjectRoleFragmentSubcomponentBuilder extends AndroidInjector.Builder<ProjectRoleFragment> {
    }
}

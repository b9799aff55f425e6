/*
 * Injector for RolesSearchFragment: AndroidInjector supplies inject, while the nested builder
 * takes the fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.RolesSearchFragment;

import dagger.android.AndroidInjector;

public interface RolesSearchFragmentSubcomponent extends AndroidInjector<RolesSearchFragment> {
    abstract class RolesSearchFragmentSubcomponentBuilder extends AndroidInjector.Builder<RolesSearchFragment> {
    }
}

/*
 * Injector for UserProfileActivityFragment: AndroidInjector gives it inject, and the nested
 * builder receives the fragment instance before building the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragment;

import dagger.android.AndroidInjector;

public interface UserProfileActivityFragmentSubcomponent extends AndroidInjector<UserProfileActivityFragment> {
    abstract class UserProfileActivityFragmentSubcomponentBuilder extends AndroidInjector.Builder<UserProfileActivityFragment> {
    }
}

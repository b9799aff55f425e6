/*
 * Injector for UserProfileBackgroundFragment: extending AndroidInjector supplies inject, and the
 * nested builder takes the fragment instance before the injector is built.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment;

import dagger.android.AndroidInjector;

public interface UserProfileBackgroundFragmentSubcomponent extends AndroidInjector<UserProfileBackgroundFragment> {
    abstract class UserProfileBackgroundFragmentSubcomponentBuilder extends AndroidInjector.Builder<UserProfileBackgroundFragment> {
    }
}

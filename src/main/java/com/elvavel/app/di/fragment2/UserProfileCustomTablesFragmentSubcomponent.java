/*
 * Injector for UserProfileCustomTablesFragment: AndroidInjector provides inject, and the nested
 * builder is handed the fragment instance before it builds the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.UserProfileCustomTablesFragment;

import dagger.android.AndroidInjector;

public interface UserProfileCustomTablesFragmentSubcomponent extends AndroidInjector<UserProfileCustomTablesFragment> {

    abstract class UserProfileCustomTablesFragmentSubcomponentBuilder extends AndroidInjector.Builder<UserProfileCustomTablesFragment> {}
}

/*
 * Injector for UserProfileDocumentListFragment: extending AndroidInjector supplies inject, and the
 * nested builder receives the fragment instance before building the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentListFragment;

import dagger.android.AndroidInjector;

public interface UserProfileDocumentListFragmentSubcomponent extends AndroidInjector<UserProfileDocumentListFragment> {

    abstract class UserProfileDocumentListFragmentSubcomponentBuilder extends AndroidInjector.Builder<UserProfileDocumentListFragment> {}
}

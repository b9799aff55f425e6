/*
 * Injector for UserProfileDocumentFragment: AndroidInjector gives it inject, and the nested
 * builder takes the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment2;

import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment;

import dagger.android.AndroidInjector;

public interface UserProfileDocumentFragmentSubcomponent extends AndroidInjector<UserProfileDocumentFragment> {
    abstract class UserProfileDocumentFragmentSubcomponentBuilder extends AndroidInjector.Builder<UserProfileDocumentFragment> {
    }
}

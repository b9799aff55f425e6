/*
 * Injector interface for NewProfileImageBottomSheetFragment with a nested AndroidInjector.Builder
 * subclass; neither type carries a Dagger annotation.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewProfileImageSheetSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {

    }
}

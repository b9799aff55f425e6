/*
 * Types a second AndroidInjector for NewProfileImageBottomSheetFragment. Its own nested abstract
 * builder is typed to that fragment.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface NewProfileImageBottomSheetFragmentSubcomponentSecondary extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}

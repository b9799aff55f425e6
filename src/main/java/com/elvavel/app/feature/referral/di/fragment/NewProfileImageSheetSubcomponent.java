/*
 * Types an AndroidInjector for NewProfileImageBottomSheetFragment, with a nested Builder extending
 * the injector builder for that same fragment type.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewProfileImageSheetSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {
  abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}

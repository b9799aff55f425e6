/*
 * AndroidInjector interface for NewProfileImageBottomSheetFragment, with a nested abstract Builder
 * extending AndroidInjector.Builder for that same sheet fragment.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface NewProfileImageSheetSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> { }
}

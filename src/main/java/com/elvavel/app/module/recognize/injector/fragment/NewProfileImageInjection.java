/*
 * Declares a dagger.android AndroidInjector for NewProfileImageBottomSheetFragment, with the
 * nested Builder extending AndroidInjector.Builder for that bottom sheet fragment type.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

public interface NewProfileImageInjection extends dagger.android.AndroidInjector<NewProfileImageBottomSheetFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {}
}

/*
 * Declares a dagger.android AndroidInjector for QuickProfileViewBottomSheetFragment, with the
 * nested Builder extending AndroidInjector.Builder for that bottom sheet fragment type.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;

public interface QuickProfileViewInjection extends dagger.android.AndroidInjector<QuickProfileViewBottomSheetFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {}
}

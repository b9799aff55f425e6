/*
 * Declares a further AndroidInjector for QuickProfileViewBottomSheetFragment, together with an
 * abstract Builder extending AndroidInjector.Builder for that fragment type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;

import dagger.android.AndroidInjector;

public interface QuickProfileViewBottomSheetFragmentSubcomponentAlt extends AndroidInjector<QuickProfileViewBottomSheetFragment> {
  abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {
  }
}

/*
 * Dagger Android injector for QuickProfileViewBottomSheetFragment, whose class sits in the
 * userprofile package though the injector is declared here; the nested abstract builder creates it
 * per fragment.
 */
package com.elvavel.app.features.gamification.injector.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface QuickProfileViewBottomSheetFragmentSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {
  abstract class QuickProfileViewBottomSheetFragmentSubcomponentBuilder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {
  }
}

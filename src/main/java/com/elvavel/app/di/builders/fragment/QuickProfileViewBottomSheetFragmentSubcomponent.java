/*
 * Declares a Dagger Android injector for QuickProfileViewBottomSheetFragment members, with an
 * empty abstract builder whose implementation Dagger supplies.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface QuickProfileViewBottomSheetFragmentSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {

    abstract class QuickProfileViewBottomSheetFragmentSubcomponentBuilder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {}
}

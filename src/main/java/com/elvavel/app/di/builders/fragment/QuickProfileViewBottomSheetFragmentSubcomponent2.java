/*
 * Declares a second Dagger Android injector type for QuickProfileViewBottomSheetFragment, with its
 * own empty abstract builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface QuickProfileViewBottomSheetFragmentSubcomponent2 extends AndroidInjector<QuickProfileViewBottomSheetFragment> {

    abstract class QuickProfileViewBottomSheetFragmentSubcomponent2Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {}
}

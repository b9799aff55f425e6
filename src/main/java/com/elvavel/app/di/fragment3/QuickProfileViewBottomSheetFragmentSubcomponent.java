/*
 * Declares an AndroidInjector for QuickProfileViewBottomSheetFragment, paired with an abstract
 * Builder that is given the fragment instance and then builds that injector.
 */
package com.elvavel.app.di.fragment3;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface QuickProfileViewBottomSheetFragmentSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {
    abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> {
    }
}

/*
 * AndroidInjector interface for QuickProfileViewBottomSheetFragment, with a nested abstract
 * Builder extending AndroidInjector.Builder for that same sheet fragment.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface QuickProfileViewSubcomponent extends AndroidInjector<QuickProfileViewBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<QuickProfileViewBottomSheetFragment> { }
}

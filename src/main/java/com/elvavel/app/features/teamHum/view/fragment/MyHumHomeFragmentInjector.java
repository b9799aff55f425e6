/*
 * Static setters that assign the view-model factory, a MyHumViewModel and an EntitlementChecker
 * into MyHumHomeFragment fields.
 */
package com.elvavel.app.features.teamHum.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel;

public final class MyHumHomeFragmentInjector {
    public static void setViewModelFactory(MyHumHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setNetworkUtils stores the MyHumViewModel in myHumViewModel.
     */
    public static void setNetworkUtils(MyHumHomeFragment instance, MyHumViewModel myHumViewModel) {
        instance.myHumViewModel = myHumViewModel;
    }

    /**
     * setHomeRepository stores the EntitlementChecker in entitlementHelper.
     */
    public static void setHomeRepository(MyHumHomeFragment instance, EntitlementChecker entitlementHelper) {
        instance.entitlementHelper = entitlementHelper;
    }
}

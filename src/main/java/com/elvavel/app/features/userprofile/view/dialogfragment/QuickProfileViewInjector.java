/*
 * Static setters that give a QuickProfileViewBottomSheetFragment its BaseUrlProvider in
 * mBaseUrlProvider and its view model factory. Each stores its argument unchanged, and neither
 * depends on the other being called first.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.resource.BaseUrlProvider;

public final class QuickProfileViewInjector {
    public static void injectCredentials(QuickProfileViewBottomSheetFragment instance,
                                         BaseUrlProvider baseUrlProvider) {
        instance.mBaseUrlProvider=baseUrlProvider;
    }

    public static void injectViewModelFactory(QuickProfileViewBottomSheetFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}

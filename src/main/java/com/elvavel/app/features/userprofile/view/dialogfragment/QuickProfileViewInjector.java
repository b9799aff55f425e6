package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.d0;

import com.elvavel.app.resource.BaseUrlProvider;

/**
 * Two independent field writes; call order does not matter and nulls are stored unchecked.
 */
public final class QuickProfileViewInjector {
    public static void injectCredentials(QuickProfileViewBottomSheetFragment instance,
                                         BaseUrlProvider baseUrlProvider) {
        instance.baseUrlProvider=baseUrlProvider;
    }

    public static void injectViewModelFactory(QuickProfileViewBottomSheetFragment instance,
                                              d0.b viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}

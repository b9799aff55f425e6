package com.elvavel.app.base.features.previewImage.view;

import androidx.lifecycle.d0;

/**
 * Only the view model factory is injected into this fragment.
 */
public final class PreviewImageFragmentMembersInjector {

    public static void injectViewModelFactory(PreviewImageFragment previewImageFragment, d0.b viewModelFactory) {
        previewImageFragment.viewModelFactory = viewModelFactory;
    }
}

/*
 * Single static setter that writes a ViewModelProvider.Factory into a PreviewImageFragment's
 * viewModelFactory field, replacing any earlier value.
 */
package com.elvavel.app.base.features.previewImage.view;

import androidx.lifecycle.ViewModelProvider;

public final class PreviewImageFragmentMembersInjector {

    public static void injectViewModelFactory(PreviewImageFragment previewImageFragment, ViewModelProvider.Factory viewModelFactory) {
        previewImageFragment.viewModelFactory = viewModelFactory;
    }
}

package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.base.features.previewImage.view.PreviewImageFragment;

import dagger.android.AndroidInjector;

/**
 * Injector for PreviewImageFragment; create() seeds the fragment before build().
 */
public interface PreviewImageFragmentSubcomponent extends AndroidInjector<PreviewImageFragment> {

    abstract class Builder extends AndroidInjector.Builder<PreviewImageFragment> {
    }

}

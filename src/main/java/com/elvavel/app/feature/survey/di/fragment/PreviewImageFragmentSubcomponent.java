/*
 * Dagger subcomponent that injects PreviewImageFragment; a parent component builds it through the
 * nested Builder after seeding the fragment instance.
 */
package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.base.features.previewImage.view.PreviewImageFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PreviewImageFragmentSubcomponent extends AndroidInjector<PreviewImageFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<PreviewImageFragment> {
    }

}

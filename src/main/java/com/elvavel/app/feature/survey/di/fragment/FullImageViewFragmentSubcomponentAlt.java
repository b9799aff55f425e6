package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

/**
 * A second injector type for FullImageViewFragment, built the same way with a nested abstract
 * AndroidInjector.Builder.
 */
public interface FullImageViewFragmentSubcomponentAlt extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
    }
}

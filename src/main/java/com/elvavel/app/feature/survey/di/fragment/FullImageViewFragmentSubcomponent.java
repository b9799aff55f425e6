package com.elvavel.app.feature.survey.di.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

/**
 * Injector type for FullImageViewFragment with a nested abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
    }
}

/*
 * Types an AndroidInjector for FullImageViewFragment with a nested abstract Builder that accepts
 * the fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {
    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
    }
}

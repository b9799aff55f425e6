/*
 * Types a second AndroidInjector for FullImageViewFragment, nesting an abstract Builder that
 * accepts the fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponentAlt extends AndroidInjector<FullImageViewFragment> {
    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {

    }
}

/*
 * Types an AndroidInjector for HuddleSearchFragment and nests an abstract Builder that accepts
 * that fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment;

import dagger.android.AndroidInjector;

public interface HuddleSearchFragmentSubcomponent extends AndroidInjector<HuddleSearchFragment> {
    abstract class Builder extends AndroidInjector.Builder<HuddleSearchFragment> {
    }
}

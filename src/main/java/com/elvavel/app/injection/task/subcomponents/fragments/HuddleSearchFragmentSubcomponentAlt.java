/*
 * Types a second AndroidInjector for HuddleSearchFragment, nesting an abstract Builder that
 * accepts the fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment;

import dagger.android.AndroidInjector;

public interface HuddleSearchFragmentSubcomponentAlt extends AndroidInjector<HuddleSearchFragment> {
    abstract class Builder extends AndroidInjector.Builder<HuddleSearchFragment> {
    }
}

/*
 * Dagger subcomponent that injects members into a FullImageViewFragment; its Builder is seeded
 * with the fragment instance to create the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
    }
}

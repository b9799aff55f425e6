/*
 * Types an AndroidInjector for FullImageViewFragment, with a nested abstract builder for that
 * fragment.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {}
}

/*
 * Types a second AndroidInjector for FullImageViewFragment, with its own nested abstract builder
 * for that fragment.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponentSecondary extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {}
}

/*
 * Injector interface for FullImageViewFragment with a nested AndroidInjector.Builder subclass,
 * declared without Dagger annotations.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {


    public abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {

    }

}

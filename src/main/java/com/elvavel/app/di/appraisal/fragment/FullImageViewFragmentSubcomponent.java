package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.android.AndroidInjector;

/**
 * Injects FullImageViewFragment. The nested Builder is implicitly public and static.
 */
public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
}}

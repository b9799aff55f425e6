/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * FullImageViewFragment. Dagger creates it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
}}

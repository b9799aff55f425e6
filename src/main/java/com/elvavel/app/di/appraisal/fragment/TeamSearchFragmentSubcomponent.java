/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * TeamSearchFragment. It is created through the nested Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<TeamSearchFragment> {
}}

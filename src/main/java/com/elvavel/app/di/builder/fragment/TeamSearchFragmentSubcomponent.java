/*
 * Types an AndroidInjector for TeamSearchFragment, together with a nested abstract builder for
 * that fragment.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

import dagger.android.AndroidInjector;

public interface TeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {

    abstract class Builder extends AndroidInjector.Builder<TeamSearchFragment> {}
}

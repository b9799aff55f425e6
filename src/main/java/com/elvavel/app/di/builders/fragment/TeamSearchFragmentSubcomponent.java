/*
 * Declares a Dagger Android injector for TeamSearchFragment, paired with an empty abstract builder
 * that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import dagger.android.AndroidInjector;

public interface TeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {

    abstract class TeamSearchFragmentSubcomponentBuilder extends AndroidInjector.Builder<TeamSearchFragment> {}
}

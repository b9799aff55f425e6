/*
 * Declares a second Dagger Android injector type for TeamSearchFragment, with its own empty
 * builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import dagger.android.AndroidInjector;

public interface TeamSearchFragmentSubcomponent2 extends AndroidInjector<TeamSearchFragment> {

    abstract class TeamSearchFragmentSubcomponent2Builder extends AndroidInjector.Builder<TeamSearchFragment> {}
}

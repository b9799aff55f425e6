/*
 * Dagger Android injector for TeamSearchFragment members, the same fragment type
 * TeamSearchFragmentSubcomponent targets; its nested builder receives the fragment.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import dagger.android.AndroidInjector;

public interface BaseTeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {

    abstract class BaseTeamSearchFragmentSubcomponentBuilder extends AndroidInjector.Builder<TeamSearchFragment> {}
}

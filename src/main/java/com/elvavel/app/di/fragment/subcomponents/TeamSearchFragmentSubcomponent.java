/*
 * Dagger Android injector for TeamSearchFragment members; the nested builder receives the fragment
 * instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import dagger.android.AndroidInjector;

public interface TeamSearchFragmentSubcomponent extends AndroidInjector<TeamSearchFragment> {

    abstract class TeamSearchFragmentSubcomponentBuilder extends AndroidInjector.Builder<TeamSearchFragment> {}
}

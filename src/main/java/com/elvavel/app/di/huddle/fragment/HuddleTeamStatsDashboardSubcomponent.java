/*
 * Dagger subcomponent that injects HuddleTeamStatsDashboardFragment; Dagger creates it through the
 * nested abstract Builder annotated as the subcomponent builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleTeamStatsDashboardFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleTeamStatsDashboardSubcomponent extends AndroidInjector<HuddleTeamStatsDashboardFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleTeamStatsDashboardFragment> {

    }
}

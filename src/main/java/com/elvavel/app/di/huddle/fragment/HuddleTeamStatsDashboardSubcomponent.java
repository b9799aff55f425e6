package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleTeamStatsDashboardFragment;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleTeamStatsDashboardFragment; Dagger generates this Builder's
 * implementation.
 */
public interface HuddleTeamStatsDashboardSubcomponent extends AndroidInjector<HuddleTeamStatsDashboardFragment> {

    abstract class Builder extends AndroidInjector.Builder<HuddleTeamStatsDashboardFragment> {

    }
}

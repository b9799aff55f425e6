/*
 * Dagger subcomponent performing member injection into HuddleDashboardCheckInListFragment; the
 * nested abstract Builder is declared as the way Dagger creates it.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleDashboardCheckInListFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleDashboardCheckInListSubcomponent extends AndroidInjector<HuddleDashboardCheckInListFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleDashboardCheckInListFragment> {

    }
}

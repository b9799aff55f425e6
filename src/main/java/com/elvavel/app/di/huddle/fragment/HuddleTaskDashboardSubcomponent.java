/*
 * Dagger subcomponent that injects HuddleTaskDashboardFragment; Dagger creates it through the
 * nested AndroidInjector.Builder subclass annotated as its builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleTaskDashboardFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleTaskDashboardSubcomponent extends AndroidInjector<HuddleTaskDashboardFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleTaskDashboardFragment> {

    }
}

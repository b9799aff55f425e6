/*
 * Dagger subcomponent that injects HuddleDashboardActivty, created through the nested
 * AndroidInjector.Builder subclass marked as its subcomponent builder.
 */
package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleDashboardActivty;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleDashboardActivitySubcomponent extends AndroidInjector<HuddleDashboardActivty> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HuddleDashboardActivty> {

    }
}

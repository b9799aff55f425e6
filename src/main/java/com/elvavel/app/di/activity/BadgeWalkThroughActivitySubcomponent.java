/*
 * Dagger subcomponent that performs member injection on a BadgeWalkThroughActivity; the nested
 * Builder receives the activity instance before the injector is created.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.features.gamification.view.activity.BadgeWalkThroughActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface BadgeWalkThroughActivitySubcomponent extends AndroidInjector<BadgeWalkThroughActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BadgeWalkThroughActivity> {}
}

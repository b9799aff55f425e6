package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleDashboardActivty;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleDashboardActivty; Dagger generates this Builder's
 * implementation.
 */
public interface HuddleDashboardActivitySubcomponent extends AndroidInjector<HuddleDashboardActivty> {
    abstract class Builder extends AndroidInjector.Builder<HuddleDashboardActivty> {

    }
}

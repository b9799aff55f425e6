package com.elvavel.app.injection.okr;

import com.elvavel.app.features.okr.view.activity.OkrDashboardActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Specifies an @{@link Subcomponent} which injects the {@link OkrDashboardActivity}.
 */
@Subcomponent
public interface OkrDashboardSubcomponent extends AndroidInjector<OkrDashboardActivity> {

    /**
     * Dagger generates this builder. The empty body adds no modules or bindings, so the activity
     * passed in is its only seed.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OkrDashboardActivity> {

    }
}

/*
 * Declares a Dagger subcomponent that injects an OkrHomeActivity using the bindings installed from
 * GoalsOkrPartModule.OkrHomeActivityBindings.
 */
package com.elvavel.app.injection.okr;

import com.elvavel.app.features.okr.view.activity.OkrHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Specifies an @{@link Subcomponent} which injects the {@link OkrHomeActivity}.
 */
@Subcomponent(modules = com.elvavel.app.di.GoalsOkrPartModule.OkrHomeActivityBindings.class)
public interface OkrHomeSubcomponent extends AndroidInjector<OkrHomeActivity> {

    /**
     * Seeds the activity instance before the subcomponent is built.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OkrHomeActivity> {

    }
}

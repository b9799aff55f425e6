/*
 * Dagger subcomponent that injects members into a WalkThroughActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.WalkThroughActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface WalkThroughActivitySubcomponent extends AndroidInjector<WalkThroughActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WalkThroughActivity> {}
}

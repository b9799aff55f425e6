/*
 * Dagger subcomponent that injects members into a PinnedItemActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.features.homepage.view.activity.PinnedItemActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PinnedItemActivitySubcomponent extends AndroidInjector<PinnedItemActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PinnedItemActivity> {
    }
}

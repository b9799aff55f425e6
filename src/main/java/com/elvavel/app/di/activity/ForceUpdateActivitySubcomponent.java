/*
 * Dagger subcomponent that injects members into a ForceUpdateActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.ForceUpdateActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ForceUpdateActivitySubcomponent extends AndroidInjector<ForceUpdateActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ForceUpdateActivity> {}
}

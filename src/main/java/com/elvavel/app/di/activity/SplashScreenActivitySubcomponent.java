/*
 * Dagger subcomponent that injects members into a SplashScreenActivity; its Builder is seeded with
 * the activity instance to create the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.SplashScreenActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SplashScreenActivitySubcomponent extends AndroidInjector<SplashScreenActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashScreenActivity> {}
}

/*
 * Dagger subcomponent injecting a MainActivity, with the MainActivityBindings module of
 * BasePartModule installed so its bindings are available to this injection.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.MainActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.BasePartModule.MainActivityBindings.class)
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
}

/*
 * Dagger subcomponent that injects members into an ErrorActivity; its Builder is seeded with the
 * activity instance to create the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.ErrorActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ErrorActivitySubcomponent extends AndroidInjector<ErrorActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ErrorActivity> {}
}

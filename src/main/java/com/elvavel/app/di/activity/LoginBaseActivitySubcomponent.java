/*
 * Dagger subcomponent that injects members into a LoginBaseActivity; its Builder is seeded with
 * the activity instance to create the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.LoginBaseActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LoginBaseActivitySubcomponent extends AndroidInjector<LoginBaseActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginBaseActivity> {}
}

/*
 * Dagger subcomponent that injects members into an AppSetUpActivity, built through a Builder that
 * takes the activity as its seed instance.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.locale.AppSetUpActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AppSetUpActivitySubcomponent extends AndroidInjector<AppSetUpActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppSetUpActivity> {}
}

/*
 * Dagger subcomponent that injects members into a ForgotPasswordActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.ForgotPasswordActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ForgotPasswordActivitySubcomponent extends AndroidInjector<ForgotPasswordActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ForgotPasswordActivity> {}
}

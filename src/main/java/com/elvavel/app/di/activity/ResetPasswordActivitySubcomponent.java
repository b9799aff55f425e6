/*
 * Dagger subcomponent that injects members into a ResetPasswordActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.ResetPasswordActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ResetPasswordActivitySubcomponent extends AndroidInjector<ResetPasswordActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ResetPasswordActivity> {}
}

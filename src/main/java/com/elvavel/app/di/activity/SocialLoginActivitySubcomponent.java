/*
 * Dagger subcomponent that injects members into a SocialLoginActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.SocialLoginActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SocialLoginActivitySubcomponent extends AndroidInjector<SocialLoginActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SocialLoginActivity> {}
}

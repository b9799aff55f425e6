/*
 * Dagger subcomponent that injects members into a UserSessionFetchActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.usersession.UserSessionFetchActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface UserSessionFetchActivitySubcomponent extends AndroidInjector<UserSessionFetchActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UserSessionFetchActivity> {}
}

/*
 * Dagger subcomponent whose injector fills the injectable members of an ActivityLogActivity; its
 * Builder is seeded with that activity instance.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.ActivityLogActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ActivityLogActivitySubcomponent extends AndroidInjector<ActivityLogActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ActivityLogActivity> {}
}

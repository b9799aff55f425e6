package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleCheckinDetailActivity;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleCheckinDetailActivity; Dagger generates this Builder's
 * implementation.
 */
public interface HuddleCheckinDetailActivitySubcomponent extends AndroidInjector<HuddleCheckinDetailActivity> {
    abstract class Builder extends AndroidInjector.Builder<HuddleCheckinDetailActivity> {

    }
}

/*
 * Dagger subcomponent that injects members into a VideoPlaybackActivity; its Builder takes the
 * activity as the seed instance for the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.features.videoPlayback.VideoPlaybackActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface VideoPlaybackActivitySubcomponent extends AndroidInjector<VideoPlaybackActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<VideoPlaybackActivity> {}
}

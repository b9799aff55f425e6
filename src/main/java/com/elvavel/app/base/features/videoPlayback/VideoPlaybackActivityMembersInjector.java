/*
 * Static setters that give a VideoPlaybackActivity an HttpClient and a BaseUrlProvider by writing
 * its fields directly; they touch different fields, so order does not matter.
 */
package com.elvavel.app.base.features.videoPlayback;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.resource.HttpClient;

public final class VideoPlaybackActivityMembersInjector {

    public static void injectVideoAdapter(VideoPlaybackActivity videoPlaybackActivity, HttpClient httpClientLimitedDI) {
        // Stores the HttpClient in httpClientLimitedDI.
        videoPlaybackActivity.httpClientLimitedDI = httpClientLimitedDI;
    }

    public static void injectVideoPresenter(VideoPlaybackActivity videoPlaybackActivity, BaseUrlProvider mBaseUrlProvider) {
        videoPlaybackActivity.mBaseUrlProvider = mBaseUrlProvider;
    }
}

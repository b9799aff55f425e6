/*
 * Gives a HomePageTabsAdapter its announcement and recognition fragments through two static
 * setters, each writing one field with no null check, so the adapter holds whatever instances were
 * passed in last.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.AnnouncementHomePageFragment;
import com.elvavel.app.features.homepage.view.fragment.RecognitionHomePageFragment;

public final class ViewPagerPresenterMembersInjector {
    public static void injectAnnouncementFragment(HomePageTabsAdapter instance, AnnouncementHomePageFragment announcementFragment) {
        instance.mAnnouncementHomePageFragment = announcementFragment;
    }

    public static void injectRecognitionFragment(HomePageTabsAdapter instance, RecognitionHomePageFragment recognitionFragment) {
        instance.mRecognitionHomePageFragment = recognitionFragment;
    }
}

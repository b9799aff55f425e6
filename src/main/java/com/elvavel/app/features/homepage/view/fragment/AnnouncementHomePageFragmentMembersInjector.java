/*
 * Fills an AnnouncementHomePageFragment's adapter and view model factory fields. The setter named
 * injectPresenter stores an AnnouncementAdapter in mAnnouncementHomePageFragmentAdapter, and both
 * setters store null unchecked.
 */
package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.homepage.view.adapter.AnnouncementAdapter;

public final class AnnouncementHomePageFragmentMembersInjector {
    public static void injectPresenter(AnnouncementHomePageFragment instance, AnnouncementAdapter announcementAdapter) {
        instance.mAnnouncementHomePageFragmentAdapter = announcementAdapter;
    }

    public static void injectViewModelFactory(AnnouncementHomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

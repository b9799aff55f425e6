/*
 * Static setters that give an AnnouncementEmojiDetailPagerFragment its dependencies by writing
 * straight into its fields. Each call overwrites whatever the field held, and nothing here checks
 * for null.
 */
package com.elvavel.app.features.announcement.view.fragment;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.announcement.adapter.PeopleListAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class AnnouncementEmojiDetailPagerFragmentInjector {
    public static void injectHelper(AnnouncementEmojiDetailPagerFragment instance,
            AppDisplayHelper helper) {
        instance.mHelper = helper;
    }

    /**
     * Sets the fragment's PeopleListAdapter field, mReactionEmojiDetailPagerFragmentAdapter.
     */
    public static void injectDataSource(AnnouncementEmojiDetailPagerFragment instance,
            PeopleListAdapter mReactionEmojiDetailPagerFragmentAdapter) {
        instance.mReactionEmojiDetailPagerFragmentAdapter = mReactionEmojiDetailPagerFragmentAdapter;
    }

    public static void injectViewModelFactory(AnnouncementEmojiDetailPagerFragment instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Static setters that write injected values straight into AnnouncementEmojiDetailActivity fields;
 * each writes exactly one distinct field, so the calls do not depend on each other's order.
 */
package com.elvavel.app.features.announcement.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.announcement.adapter.EmojiDetailPagerAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class AnnouncementEmojiDetailActivityMembersInjector {

    /**
     * Assigns the androidx ViewModelProvider.Factory to viewModelFactory; nothing here checks it
     * for null.
     */
    public static void injectViewModelFactory(AnnouncementEmojiDetailActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Assigns the AppDisplayHelper to helper unchanged.
     */
    public static void injectHelper(AnnouncementEmojiDetailActivity instance,
                                    AppDisplayHelper helper) {
        instance.helper = helper;
    }

    /**
     * The pager adapter is stored in mAnnouncementEmojiDetailPagerAdapter as given.
     */
    public static void injectEmojiAdapter(AnnouncementEmojiDetailActivity instance,
                                          EmojiDetailPagerAdapter emojiAdapter) {
        instance.mAnnouncementEmojiDetailPagerAdapter = emojiAdapter;
    }

}

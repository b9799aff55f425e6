package com.elvavel.app.features.announcement.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.announcement.adapter.EmojiDetailPagerAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Direct field writes, so the target fields must stay non-private; each call replaces the earlier
 * value.
 */
public final class AnnouncementEmojiDetailActivityMembersInjector {

    public static void injectViewModelFactory(AnnouncementEmojiDetailActivity instance,
                                              d0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectHelper(AnnouncementEmojiDetailActivity instance,
                                    AppDisplayHelper helper) {
        instance.helper = helper;
    }

    /**
     * The pager adapter is stored in emojiDetailPagerAdapter as given.
     */
    public static void injectEmojiAdapter(AnnouncementEmojiDetailActivity instance,
                                          EmojiDetailPagerAdapter emojiAdapter) {
        instance.emojiDetailPagerAdapter = emojiAdapter;
    }

}

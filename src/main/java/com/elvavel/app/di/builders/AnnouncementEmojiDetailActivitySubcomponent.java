/*
 * Declares the Dagger Android injector that fills AnnouncementEmojiDetailActivity members, with an
 * empty abstract builder whose implementation Dagger provides.
 */
package com.elvavel.app.di.builders;

import com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity;
import dagger.android.AndroidInjector;

public interface AnnouncementEmojiDetailActivitySubcomponent extends
        AndroidInjector<AnnouncementEmojiDetailActivity> {

    abstract class AnnouncementEmojiDetailActivitySubcomponentBuilder extends
            AndroidInjector.Builder<AnnouncementEmojiDetailActivity> {

    }
}

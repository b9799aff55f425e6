/*
 * Declares the Dagger Android injector for AnnouncementEmojiDetailPagerFragment members, with an
 * empty abstract builder whose implementation Dagger supplies.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.announcement.view.fragment.AnnouncementEmojiDetailPagerFragment;
import dagger.android.AndroidInjector;

public interface AnnouncementEmojiDetailPagerFragmentSubcomponent extends AndroidInjector<AnnouncementEmojiDetailPagerFragment> {

    abstract class AnnouncementEmojiDetailPagerFragmentSubcomponentBuilder extends AndroidInjector.Builder<AnnouncementEmojiDetailPagerFragment> {}
}

/*
 * Supplies EmojiDetailPagerAdapter instances to the injection framework, each built around the
 * AnnouncementEmojiDetailActivity that a stored provider returns.
 */
package com.elvavel.app.announcement.adapter;

import com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EmojiDetailPresenterFactory implements Factory<EmojiDetailPagerAdapter> {
  private final Provider<AnnouncementEmojiDetailActivity> provider;

  public EmojiDetailPresenterFactory(Provider<AnnouncementEmojiDetailActivity> provider) {
    this.provider = provider;
  }

  @Override
  public EmojiDetailPagerAdapter get() {
    // Passes the provider itself rather than its value; newInstance resolves it, so the activity
    // is fetched once per get call.
    return newInstance(provider);
  }

  /**
   * Static entry point that gives the same factory as the constructor.
   */
  public static EmojiDetailPresenterFactory create(Provider<AnnouncementEmojiDetailActivity> provider) {
    return new EmojiDetailPresenterFactory(provider);
  }

  public static EmojiDetailPagerAdapter newInstance(Provider<AnnouncementEmojiDetailActivity> provider) {
    return new EmojiDetailPagerAdapter(provider.get());
  }
}

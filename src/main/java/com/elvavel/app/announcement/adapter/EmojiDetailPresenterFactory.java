package com.elvavel.app.announcement.adapter;

import com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity;
import dependency.core.Provider;
import inject.api.Supplier;

/**
 * Every get() returns a fresh EmojiDetailPagerAdapter tied to the supplied activity. No adapter is
 * kept here.
 */
public final class EmojiDetailPresenterFactory implements Provider<EmojiDetailPagerAdapter> {
  private final Supplier<AnnouncementEmojiDetailActivity> provider;

  public EmojiDetailPresenterFactory(Supplier<AnnouncementEmojiDetailActivity> provider) {
    this.provider = provider;
  }

  @Override
  public EmojiDetailPagerAdapter get() {
    return newInstance(provider);
  }

  public static EmojiDetailPresenterFactory create(Supplier<AnnouncementEmojiDetailActivity> provider) {
    return new EmojiDetailPresenterFactory(provider);
  }

  /**
   * The activity is read only when the adapter is built, so the supplier must be able to yield it
   * by then.
   */
  public static EmojiDetailPagerAdapter newInstance(Supplier<AnnouncementEmojiDetailActivity> provider) {
    return new EmojiDetailPagerAdapter(provider.get());
  }
}

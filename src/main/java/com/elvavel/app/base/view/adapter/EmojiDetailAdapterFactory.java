package com.elvavel.app.base.view.adapter;

import com.elvavel.app.base.view.activity.EmojiDetailActivity;
import i.a.d_2;

/**
 * Builds an EmojiDetailPagerAdapter around the EmojiDetailActivity that the provider supplies.
 */
public final class EmojiDetailAdapterFactory implements d_2<EmojiDetailPagerAdapter> {
  private final m.a.a<EmojiDetailActivity> emojiDetailActivityProvider;

  public EmojiDetailAdapterFactory(m.a.a<EmojiDetailActivity> emojiDetailActivityProvider) {
    this.emojiDetailActivityProvider = emojiDetailActivityProvider;
  }

  public static EmojiDetailAdapterFactory create(
      m.a.a<EmojiDetailActivity> emojiDetailActivityProvider) {
    return new EmojiDetailAdapterFactory(emojiDetailActivityProvider);
  }

  /**
   * The provider's get() runs on every call, and a new adapter is made every time.
   */
  public static EmojiDetailPagerAdapter provide(
      m.a.a<EmojiDetailActivity> emojiDetailActivityProvider) {
    return new EmojiDetailPagerAdapter(emojiDetailActivityProvider.get());
  }

  @Override
  public EmojiDetailPagerAdapter get() {
    return provide(emojiDetailActivityProvider);
  }
}

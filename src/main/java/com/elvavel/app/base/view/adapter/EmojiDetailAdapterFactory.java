/*
 * Supplies EmojiDetailPagerAdapter instances bound to an EmojiDetailActivity. The activity
 * provider is stored at construction and only queried when get() or provide runs, and every call
 * creates a new adapter.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.base.view.activity.EmojiDetailActivity;
import dagger.internal.Factory;

public final class EmojiDetailAdapterFactory implements Factory<EmojiDetailPagerAdapter> {
  private final javax.inject.Provider<EmojiDetailActivity> emojiDetailActivityProvider;

  public EmojiDetailAdapterFactory(javax.inject.Provider<EmojiDetailActivity> emojiDetailActivityProvider) {
    this.emojiDetailActivityProvider = emojiDetailActivityProvider;
  }

  public static EmojiDetailAdapterFactory create(
      javax.inject.Provider<EmojiDetailActivity> emojiDetailActivityProvider) {
    return new EmojiDetailAdapterFactory(emojiDetailActivityProvider);
  }

  /**
   * Each call takes the activity the provider returns right then, so adapters built at different
   * times may wrap different activity instances.
   */
  public static EmojiDetailPagerAdapter provide(
      javax.inject.Provider<EmojiDetailActivity> emojiDetailActivityProvider) {
    return new EmojiDetailPagerAdapter(emojiDetailActivityProvider.get());
  }

  @Override
  public EmojiDetailPagerAdapter get() {
    return provide(emojiDetailActivityProvider);
  }
}

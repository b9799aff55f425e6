/*
 * Each of the three static setters writes one dependency straight into its own
 * EmojiDetailPagerFragment field: the view-model factory, the AppDisplayHelper kept in mHelper,
 * and the PeopleAdapter kept in reactionAdapter. Since the fields are separate, call order does
 * not matter, and null passes through unchecked.
 */
package com.elvavel.app.base.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.recognize.adapter.PeopleAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class EmojiDetailPagerFragmentInjector {
  public static void injectViewModelFactory(EmojiDetailPagerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectImageLoader(EmojiDetailPagerFragment instance, AppDisplayHelper appUtils) {
    instance.mHelper = appUtils;
  }

  public static void injectEmojiAdapter(EmojiDetailPagerFragment instance,
      PeopleAdapter reactionAdapter) {
    instance.reactionAdapter = reactionAdapter;
  }
}

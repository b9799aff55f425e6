/*
 * Each of the four static setters writes one dependency straight into its own CommentFragment
 * field, with no null checks. Because no two setters touch the same field, they can run in any
 * order. A later call to the same setter simply overwrites the earlier value.
 */
package com.elvavel.app.base.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.view.adapter.CommentAdapter;
import com.elvavel.app.utils.FileUtils;

public final class CommentFragmentInjector {
  /**
   * Despite the method name, the value ends up in the fragment's fileUtils field.
   */
  public static void injectEmojiSource(CommentFragment instance, FileUtils fileUtils) {
    instance.fileUtils = fileUtils;
  }

  public static void injectViewModelFactory(CommentFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAdapter(CommentFragment instance, CommentAdapter adapter) {
    instance.commentListAdapter = adapter;
  }

  public static void injectTagFragment(CommentFragment instance,
      TagEditTextFragment tagEditTextFragment) {
    instance.tagEditTextFragment = tagEditTextFragment;
  }
}

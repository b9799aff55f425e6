/*
 * Sets mBaseUrlProvider, mFileUtils and viewModelFactory on an EditCommentDialogFragment, one
 * plain assignment per static method. No method checks its argument or relies on the order of
 * calls.
 */
package com.elvavel.app.features.task.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class EditCommentDialogFragmentMembersInjector {
  public static void injectNavigator(EditCommentDialogFragment instance,
      BaseUrlProvider baseUrlProvider) {
    instance.mBaseUrlProvider = baseUrlProvider;
  }

  /**
   * Only the FileUtils is stored here, and no date formatting takes place.
   */
  public static void injectDateFormatter(EditCommentDialogFragment instance,
      FileUtils fileUtils) {
    instance.mFileUtils = fileUtils;
  }

  public static void injectViewModelFactory(EditCommentDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

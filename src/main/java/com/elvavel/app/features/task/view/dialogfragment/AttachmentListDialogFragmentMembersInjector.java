/*
 * Gives an AttachmentListDialogFragment its attachment adapter, a FileUtils and a ViewModel
 * factory, each through a separate static method that makes one unchecked field assignment. The
 * fields differ, so the order of calls is free, and a null argument clears a field.
 */
package com.elvavel.app.features.task.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.task.adapter.AttachmentAdapter;
import com.elvavel.app.utils.FileUtils;

public final class AttachmentListDialogFragmentMembersInjector {
  /**
   * mAttachmentListAdapter gets the AttachmentAdapter argument as is.
   */
  public static void injectAttachmentRepository(AttachmentListDialogFragment instance,
      AttachmentAdapter attachmentListAdapter) {
    instance.mAttachmentListAdapter = attachmentListAdapter;
  }

  /**
   * The FileUtils goes to mFileUtils.
   */
  public static void injectDateFormatter(AttachmentListDialogFragment instance,
      FileUtils fileUtils) {
    instance.mFileUtils = fileUtils;
  }

  public static void injectViewModelFactory(AttachmentListDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

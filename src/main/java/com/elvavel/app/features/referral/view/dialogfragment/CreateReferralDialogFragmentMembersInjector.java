/*
 * Injects dependencies into a CreateReferralDialogFragment by direct field writes.
 * setReferralRepository stores a TaskAttachmentAdapter in mAttachmentAdapter, setShareHelper
 * stores FileUtils in mFileUtils, and setViewModelFactory sets viewModelFactory.
 */
package com.elvavel.app.features.referral.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.utils.FileUtils;

public final class CreateReferralDialogFragmentMembersInjector {
  /**
   * Only assigns the attachment adapter; no repository object is touched here.
   */
  public static void setReferralRepository(CreateReferralDialogFragment instance,
      TaskAttachmentAdapter attachmentAdapter) {
    instance.mAttachmentAdapter = attachmentAdapter;
  }

  public static void setShareHelper(CreateReferralDialogFragment instance, FileUtils fileUtils) {
    instance.mFileUtils = fileUtils;
  }

  public static void setViewModelFactory(CreateReferralDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

package com.elvavel.app.features.complaints.view.dialogfragment;

import androidx.lifecycle.d0;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.FileUtils;

public final class ComplaintCreateDialogFragmentInjector {
  public static void injectViewModelFactory(ComplaintCreateDialogFragment instance,
      d0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the AvatarRowCalculator in avatarRowCalculator. The progress-dialog name does not match
   * the value.
   */
  public static void injectProgressDialog(ComplaintCreateDialogFragment instance,
      AvatarRowCalculator progressDialog) {
    instance.avatarRowCalculator = progressDialog;
  }

  /**
   * The TaskAttachmentAdapter goes into taskAttachmentAdapter.
   */
  public static void injectRepository(ComplaintCreateDialogFragment instance,
      TaskAttachmentAdapter repository) {
    instance.taskAttachmentAdapter = repository;
  }

  public static void injectDataHolder(ComplaintCreateDialogFragment instance,
      PreferenceStore<Object> dataHolder) {
    instance.dataHolder = dataHolder;
  }

  /**
   * The parameter name is capitalized. The value is a FileUtils and lands in fileUtils.
   */
  public static void injectViewHelper(ComplaintCreateDialogFragment instance,
      FileUtils ViewHelper) {
    instance.fileUtils = ViewHelper;
  }
}

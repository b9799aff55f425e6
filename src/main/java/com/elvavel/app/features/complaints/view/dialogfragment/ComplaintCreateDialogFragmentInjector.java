/*
 * Fills five fields of a ComplaintCreateDialogFragment from outside it: the view model factory, an
 * AvatarRowCalculator layout, an attachment adapter, a preference store and a FileUtils. Each
 * method writes one field, and several method or parameter names describe something other than the
 * value, so match them by field and type.
 */
package com.elvavel.app.features.complaints.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.FileUtils;

public final class ComplaintCreateDialogFragmentInjector {
  public static void injectViewModelFactory(ComplaintCreateDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the AvatarRowCalculator in assigneeItemLayout. The progress-dialog name does not match
   * the value.
   */
  public static void injectProgressDialog(ComplaintCreateDialogFragment instance,
      AvatarRowCalculator progressDialog) {
    instance.assigneeItemLayout = progressDialog;
  }

  /**
   * The TaskAttachmentAdapter goes into attachmentAdapter.
   */
  public static void injectRepository(ComplaintCreateDialogFragment instance,
      TaskAttachmentAdapter repository) {
    instance.attachmentAdapter = repository;
  }

  /**
   * The PreferenceStore of Object is stored in customPreferences, not in a data-holder field.
   */
  public static void injectDataHolder(ComplaintCreateDialogFragment instance,
      PreferenceStore<Object> dataHolder) {
    instance.customPreferences = dataHolder;
  }

  /**
   * The FileUtils parameter, named ViewHelper, goes into fileUtils.
   */
  public static void injectViewHelper(ComplaintCreateDialogFragment instance,
      FileUtils ViewHelper) {
    instance.fileUtils = ViewHelper;
  }
}

package com.elvavel.app.features.task.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

/**
 * Sets seven fields of TaskCreateDialogFragment independently, so a skipped setter leaves only its
 * own field unset.
 */
public final class TaskCreateDialogFragmentMembersInjector {
  public static void injectPreferenceUtils(TaskCreateDialogFragment instance,
      AppDisplayHelper preferenceUtils) {
    instance.mHelper = preferenceUtils;
  }

  /**
   * Keeps the HuddleSearchFragment passed in as a field. This class neither creates nor attaches
   * it.
   */
  public static void injectHuddleSearchFragment(TaskCreateDialogFragment instance,
      HuddleSearchFragment huddleSearchFragment) {
    instance.huddleSearchFragment = huddleSearchFragment;
  }

  /**
   * assigneeItemLayout receives the AvatarRowCalculator.
   */
  public static void injectDialogHelper(TaskCreateDialogFragment instance,
      AvatarRowCalculator dialogHelper) {
    instance.assigneeItemLayout = dialogHelper;
  }

  public static void injectLazyDependency(TaskCreateDialogFragment instance,
      PreferenceStore<Object> lazyDependency) {
    instance.customPreference = lazyDependency;
  }

  public static void injectDateFormatter(TaskCreateDialogFragment instance,
      FileUtils dateFormatter) {
    instance.fileUtils = dateFormatter;
  }

  /**
   * taskAttachmentAdapter receives the TaskAttachmentAdapter, not a repository.
   */
  public static void injectTaskRepository(TaskCreateDialogFragment instance,
      TaskAttachmentAdapter taskRepository) {
    instance.taskAttachmentAdapter = taskRepository;
  }

  public static void injectViewModelFactory(TaskCreateDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

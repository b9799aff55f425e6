/*
 * Fills seven fields of a TaskCreateDialogFragment, one per static method, each by a single
 * assignment with no null check and no return value. One of them takes a HuddleSearchFragment
 * object, so this dialog fragment receives another fragment instance from outside. The fields are
 * distinct, so calls may come in any order, and repeating a call replaces the earlier value.
 */
package com.elvavel.app.features.task.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class TaskCreateDialogFragmentMembersInjector {
  public static void injectPreferenceUtils(TaskCreateDialogFragment instance,
      AppDisplayHelper helper) {
    instance.mHelper = helper;
  }

  public static void injectHuddleSearchFragment(TaskCreateDialogFragment instance,
      HuddleSearchFragment huddleSearchFragment) {
    instance.huddleSearchFragment = huddleSearchFragment;
  }

  /**
   * The AvatarRowCalculator becomes assigneeItemLayout.
   */
  public static void injectDialogHelper(TaskCreateDialogFragment instance,
      AvatarRowCalculator avatarRowCalculator) {
    instance.assigneeItemLayout = avatarRowCalculator;
  }

  public static void injectLazyDependency(TaskCreateDialogFragment instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }

  /**
   * The field fileUtils has no m prefix, unlike the FileUtils fields of the other dialog
   * fragments.
   */
  public static void injectDateFormatter(TaskCreateDialogFragment instance,
      FileUtils fileUtils) {
    instance.fileUtils = fileUtils;
  }

  /**
   * Stores a TaskAttachmentAdapter, not a repository, in taskAttachmentAdapter.
   */
  public static void injectTaskRepository(TaskCreateDialogFragment instance,
      TaskAttachmentAdapter taskAttachmentAdapter) {
    instance.taskAttachmentAdapter = taskAttachmentAdapter;
  }

  public static void injectViewModelFactory(TaskCreateDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.utils.FileUtils;

/**
 * Field setters only, with no null checks.
 */
public final class ReferralQuickCreateDialogFragmentMembersInjector {
    /**
     * Stores the TaskAttachmentAdapter in taskAttachmentAdapter.
     */
    public static void injectPresenter(ReferralQuickCreateDialogFragment instance, TaskAttachmentAdapter taskAttachmentAdapter) {
        instance.taskAttachmentAdapter = taskAttachmentAdapter;
    }

    /**
     * Stores the FileUtils in fileUtils; a repeat call replaces it.
     */
    public static void injectUtils(ReferralQuickCreateDialogFragment instance, FileUtils fileUtils) {
        instance.fileUtils = fileUtils;
    }

    public static void injectViewModelFactory(ReferralQuickCreateDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

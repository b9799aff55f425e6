package com.elvavel.app.features.homepage.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment;
import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.utils.FileUtils;

/**
 * Field setters only, with no null checks. The home page's refer quick action opens
 * CreateReferralDialogFragment, so that is the fragment these write to.
 */
public final class ReferralQuickCreateDialogFragmentMembersInjector {
    /**
     * Stores the TaskAttachmentAdapter in mAttachmentAdapter.
     */
    public static void injectPresenter(CreateReferralDialogFragment instance, TaskAttachmentAdapter taskAttachmentAdapter) {
        instance.mAttachmentAdapter = taskAttachmentAdapter;
    }

    /**
     * Stores the FileUtils in mFileUtils; a repeat call replaces it.
     */
    public static void injectUtils(CreateReferralDialogFragment instance, FileUtils fileUtils) {
        instance.mFileUtils = fileUtils;
    }

    public static void injectViewModelFactory(CreateReferralDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

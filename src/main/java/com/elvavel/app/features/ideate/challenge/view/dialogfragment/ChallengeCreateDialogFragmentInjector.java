/*
 * Injects six dependencies into a ChallengeCreateDialogFragment, each through a static setter that
 * overwrites one field. The attachment adapter, the FileUtils helper and the PreferenceStore each
 * have one setter. Two setters share the AvatarRowCalculator type and target separate rows, so the
 * method the caller chooses decides which row a calculator serves.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.FileUtils;

public final class ChallengeCreateDialogFragmentInjector {
    /**
     * The TaskAttachmentAdapter is stored in attachmentAdapter.
     */
    public static void injectNavigator(ChallengeCreateDialogFragment instance, TaskAttachmentAdapter attachmentAdapter) {
        instance.attachmentAdapter = attachmentAdapter;
    }

    /**
     * Writes collaboratorItemLayout, while injectDescriptionView writes participantsItemLayout
     * with the same type.
     */
    public static void injectNameView(ChallengeCreateDialogFragment instance, AvatarRowCalculator collaboratorItemLayout) {
        instance.collaboratorItemLayout = collaboratorItemLayout;
    }

    public static void injectAndroidInjector(ChallengeCreateDialogFragment instance, PreferenceStore<Object> androidInjector) {
        instance.customPreferences = androidInjector;
    }

    public static void injectValidator(ChallengeCreateDialogFragment instance, FileUtils filesValidatorHelper) {
        instance.fileUtils = filesValidatorHelper;
    }

    public static void injectDescriptionView(ChallengeCreateDialogFragment instance, AvatarRowCalculator participantsItemLayout) {
        instance.participantsItemLayout = participantsItemLayout;
    }

    public static void injectViewModelFactory(ChallengeCreateDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

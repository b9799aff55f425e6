/*
 * Injects six dependencies into an IdeaCreateDialogFragment, with one static setter per field,
 * each a direct assignment that overwrites the previous value and stores null unchanged. Unlike
 * the challenge-create setters, a single AvatarRowCalculator setter fills assigneeItemLayout, and
 * a TeamSearchFragment instance is also supplied.
 */
package com.elvavel.app.features.ideate.idea.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.task.adapter.TaskAttachmentAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.FileUtils;

public final class IdeaCreateDialogFragmentInjector {
    public static void injectNameView(IdeaCreateDialogFragment instance, AvatarRowCalculator assigneeItemLayout) {
        instance.assigneeItemLayout = assigneeItemLayout;
    }

    public static void injectNavigator(IdeaCreateDialogFragment instance, TaskAttachmentAdapter attachmentAdapter) {
        instance.attachmentAdapter = attachmentAdapter;
    }

    /**
     * The PreferenceStore goes into customPreferences.
     */
    public static void injectAndroidInjector(IdeaCreateDialogFragment instance, PreferenceStore<Object> androidInjector) {
        instance.customPreferences = androidInjector;
    }

    public static void injectValidator(IdeaCreateDialogFragment instance, FileUtils fileUtils) {
        instance.fileUtils = fileUtils;
    }

    /**
     * The TeamSearchFragment given here is the one the dialog holds; a second call replaces it.
     */
    public static void injectTeamSearchFragment(IdeaCreateDialogFragment instance, TeamSearchFragment teamSearchFragment) {
        instance.teamSearchFragment = teamSearchFragment;
    }

    public static void injectViewModelFactory(IdeaCreateDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

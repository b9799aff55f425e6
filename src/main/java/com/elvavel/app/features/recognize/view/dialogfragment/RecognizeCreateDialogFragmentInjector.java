/*
 * Sets four fields of a RecognizeCreateDialogFragment: a category adapter, an AvatarRowCalculator,
 * a view-model factory and a PreferenceStore<Object>. Every method performs one assignment to its
 * own field, so nothing depends on call order.
 */
package com.elvavel.app.features.recognize.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class RecognizeCreateDialogFragmentInjector {
    /**
     * The RecognitionCategoryAdapter goes into categoryAdapter.
     */
    public static void injectCreateViewModel(RecognizeCreateDialogFragment instance, RecognitionCategoryAdapter categoryAdapter) {
        instance.categoryAdapter = categoryAdapter;
    }

    /**
     * The AvatarRowCalculator goes into assigneeItemLayout.
     */
    public static void injectPopupSelector(RecognizeCreateDialogFragment instance, AvatarRowCalculator avatarRowCalculator) {
        instance.assigneeItemLayout = avatarRowCalculator;
    }

    public static void injectViewModelFactory(RecognizeCreateDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The PreferenceStore is kept in customPreference.
     */
    public static void injectMessageDispatcher(RecognizeCreateDialogFragment instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }
}

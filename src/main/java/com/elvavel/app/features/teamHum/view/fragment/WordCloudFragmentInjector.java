/*
 * Static setters that assign the view-model factory, a WordCloudViewModel and an AppDisplayHelper
 * into WordCloudFragment fields.
 */
package com.elvavel.app.features.teamHum.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.teamHum.viewmodel.WordCloudViewModel;
import com.elvavel.app.utils.AppDisplayHelper;

public final class WordCloudFragmentInjector {
    public static void setViewModelFactory(WordCloudFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setWordCloudRepository stores the view model in wordCloudViewModel.
     */
    public static void setWordCloudRepository(WordCloudFragment instance, WordCloudViewModel wordCloudViewModel) {
        instance.wordCloudViewModel = wordCloudViewModel;
    }

    /**
     * The AppDisplayHelper is stored in the field named dateFormatter.
     */
    public static void setSessionManager(WordCloudFragment instance, AppDisplayHelper dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }
}

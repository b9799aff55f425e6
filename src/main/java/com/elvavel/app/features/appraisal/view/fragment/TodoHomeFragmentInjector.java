package com.elvavel.app.features.appraisal.view.fragment;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.appraisal.adapter.TodoFeedbackAdapter;

/**
 * mTodoHomeAdapter and viewModelFactory are set independently. Either call may come first, and
 * each overwrites its field.
 */
public final class TodoHomeFragmentInjector {
    public static void injectViewModel(TodoHomeFragment instance,
            TodoFeedbackAdapter mTodoHomeAdapter) {
        instance.mTodoHomeAdapter = mTodoHomeAdapter;
    }

    public static void injectViewModelFactory(TodoHomeFragment instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

/*
 * Fills two fields of a One2OneDetailActivity from outside the class: a list adapter and a
 * ViewModelProvider.Factory. Each static method writes its own field, so the two calls can happen
 * in either order.
 */
package com.elvavel.app.features.one2one.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.actionitems.One2OneDetailAdapter;

public final class One2OneDetailActivityInjector {
    /**
     * The One2OneDetailAdapter goes into mOne2OneDetailListAdapter, not into a view-model field.
     */
    public static void injectViewModel(One2OneDetailActivity instance, One2OneDetailAdapter viewModel) {
        instance.mOne2OneDetailListAdapter = viewModel;
    }

    /**
     * Stores the factory in viewModelFactory; a later call overwrites it, and null is stored as
     * given.
     */
    public static void injectViewModelFactory(One2OneDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

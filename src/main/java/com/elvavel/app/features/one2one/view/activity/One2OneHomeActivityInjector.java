/*
 * Assigns a OneToOneHomeAdapter to homeAdapter and a ViewModelProvider.Factory to viewModelFactory
 * on a One2OneHomeActivity; the two setters touch separate fields, so neither depends on the
 * other.
 */
package com.elvavel.app.features.one2one.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.actionitems.OneToOneHomeAdapter;

public final class One2OneHomeActivityInjector {
    public static void injectViewModel(One2OneHomeActivity instance, OneToOneHomeAdapter viewModel) {
        instance.homeAdapter = viewModel;
    }

    public static void injectViewModelFactory(One2OneHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

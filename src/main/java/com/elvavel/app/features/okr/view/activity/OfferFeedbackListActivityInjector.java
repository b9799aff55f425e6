/*
 * Writes an OfferFeedbackAdapter and a ViewModelProvider.Factory into an OfferFeedbackListActivity
 * through two independent setters.
 */
package com.elvavel.app.features.okr.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.OfferFeedbackAdapter;

public final class OfferFeedbackListActivityInjector {
  public static void injectOkrAdapter(OfferFeedbackListActivity instance,
      OfferFeedbackAdapter okrAdapter) {
    // The adapter is stored as okrOfferFeedbackAdapter, not under the okrAdapter parameter name.
    instance.okrOfferFeedbackAdapter = okrAdapter;
  }

  public static void injectViewModelFactory(OfferFeedbackListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

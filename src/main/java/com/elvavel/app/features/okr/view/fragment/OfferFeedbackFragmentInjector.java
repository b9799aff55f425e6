/*
 * Assigns an OfferFeedbackAdapter and a ViewModelProvider.Factory to an OfferFeedbackFragment. The
 * adapter field has the same name, okrOfferFeedbackAdapter, as in the list activity's injector.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.OfferFeedbackAdapter;

public final class OfferFeedbackFragmentInjector {
  public static void injectOkrOfferFeedbackAdapter(OfferFeedbackFragment instance,
      OfferFeedbackAdapter okrOfferFeedbackAdapter) {
    instance.okrOfferFeedbackAdapter = okrOfferFeedbackAdapter;
  }

  public static void injectViewModelFactory(OfferFeedbackFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

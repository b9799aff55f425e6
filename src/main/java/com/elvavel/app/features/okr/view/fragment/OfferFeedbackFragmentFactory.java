package com.elvavel.app.features.okr.view.fragment;

public final class OfferFeedbackFragmentFactory implements i.a.d_2<OfferFeedbackFragment> {
  /**
   * Builds a fresh fragment per call, so callers never share an instance.
   */
  public static OfferFeedbackFragment provideInstance() {
    return new OfferFeedbackFragment();
  }
}

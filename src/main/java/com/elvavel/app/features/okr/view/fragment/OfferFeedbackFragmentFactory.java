/*
 * Creates OfferFeedbackFragment objects with the no-argument constructor. get() calls
 * provideInstance(), so no instance is cached or reused.
 */
package com.elvavel.app.features.okr.view.fragment;

public final class OfferFeedbackFragmentFactory implements dagger.internal.Factory<OfferFeedbackFragment> {
  public static OfferFeedbackFragment provideInstance() {
    return new OfferFeedbackFragment();
  }

  @Override
  public OfferFeedbackFragment get() {
    return provideInstance();
  }
}

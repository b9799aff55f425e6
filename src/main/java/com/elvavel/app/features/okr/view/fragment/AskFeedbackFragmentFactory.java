/*
 * Builds AskFeedbackFragment instances through the no-argument constructor. get() delegates to
 * provideInstance(), so each call yields a new fragment.
 */
package com.elvavel.app.features.okr.view.fragment;

public final class AskFeedbackFragmentFactory implements dagger.internal.Factory<AskFeedbackFragment> {
  public static AskFeedbackFragment provideInstance() {
    return new AskFeedbackFragment();
  }

  @Override
  public AskFeedbackFragment get() {
    return provideInstance();
  }
}

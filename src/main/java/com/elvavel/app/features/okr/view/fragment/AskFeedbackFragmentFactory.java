package com.elvavel.app.features.okr.view.fragment;

public final class AskFeedbackFragmentFactory implements i.a.d_2<AskFeedbackFragment> {
  /**
   * Returns a new fragment on every call, and nothing is cached.
   */
  public static AskFeedbackFragment provideInstance() {
    return new AskFeedbackFragment();
  }
}

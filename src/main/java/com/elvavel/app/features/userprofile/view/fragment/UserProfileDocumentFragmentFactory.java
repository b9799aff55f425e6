package com.elvavel.app.features.userprofile.view.fragment;

/**
 * Returns a new UserProfileDocumentFragment per call; instances are never reused here.
 */
public final class UserProfileDocumentFragmentFactory implements i.a.d_2<UserProfileDocumentFragment> {
  public static UserProfileDocumentFragment newInstance() {
    return new UserProfileDocumentFragment();
  }
}

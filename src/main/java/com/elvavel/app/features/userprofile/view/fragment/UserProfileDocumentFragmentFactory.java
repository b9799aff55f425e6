/*
 * Supplies a newly constructed UserProfileDocumentFragment from both get and newInstance, creating
 * one per call with no shared state.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class UserProfileDocumentFragmentFactory implements dagger.internal.Factory<UserProfileDocumentFragment> {
  public static UserProfileDocumentFragment newInstance() {
    return new UserProfileDocumentFragment();
  }

  @Override
  public UserProfileDocumentFragment get() {
    return newInstance();
  }
}

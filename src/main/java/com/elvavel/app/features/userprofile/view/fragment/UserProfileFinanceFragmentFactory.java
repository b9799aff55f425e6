/*
 * Creates a new UserProfileFinanceFragment each time get or newInstance runs. Construction uses
 * only the no-argument constructor, so no members are injected here.
 */
package com.elvavel.app.features.userprofile.view.fragment;

public final class UserProfileFinanceFragmentFactory implements dagger.internal.Factory<UserProfileFinanceFragment> {
  public static UserProfileFinanceFragment newInstance() {
    return new UserProfileFinanceFragment();
  }

  @Override
  public UserProfileFinanceFragment get() {
    return newInstance();
  }
}

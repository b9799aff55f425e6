package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Profile info presenter factory.
 */
public final class ProfileInfoPresenterFactory implements dagger.internal.Factory<CustomAttributeAdapter> {
  /**
   * Provider method.
   *
   * @return custom attribute adapter
   */
  public static CustomAttributeAdapter provide() {
    // A new custom attribute adapter is built each call, and get() goes through here.
    return new CustomAttributeAdapter();
  }

    @Override
    public CustomAttributeAdapter get() {
        return provide();
    }
}

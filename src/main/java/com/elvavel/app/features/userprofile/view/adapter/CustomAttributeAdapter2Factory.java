package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Custom attribute adapter 2factory.
 */
public final class CustomAttributeAdapter2Factory implements dagger.internal.Factory<CustomAttributeAdapter2> {
  /**
   * Provider method.
   *
   * @return custom attribute adapter 2
   */
  public static CustomAttributeAdapter2 provide() {
    // A new adapter is returned on every call; get() delegates here, so both match.
    return new CustomAttributeAdapter2();
  }

    @Override
    public CustomAttributeAdapter2 get() {
        return provide();
    }
}

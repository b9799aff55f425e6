package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Add people adapter 2factory.
 */
public final class AddPeopleAdapter2Factory implements dagger.internal.Factory<AddPeopleAdapter2> {
  /**
   * Provider method.
   *
   * @return add people adapter 2
   */
  public static AddPeopleAdapter2 provide() {
    // A new adapter is built each call; get() delegates here, so both match.
    return new AddPeopleAdapter2();
  }

    @Override
    public AddPeopleAdapter2 get() {
        return provide();
    }
}

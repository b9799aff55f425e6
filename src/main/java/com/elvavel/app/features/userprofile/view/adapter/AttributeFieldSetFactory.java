package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Attribute field set factory.
 */
public final class AttributeFieldSetFactory implements dagger.internal.Factory<AddPeopleAdapter3> {
  /**
   * Provider method.
   *
   * @return add people adapter 3
   */
  public static AddPeopleAdapter3 provide() {
    // A fresh adapter is built on every call, and get() goes through here.
    return new AddPeopleAdapter3();
  }

    @Override
    public AddPeopleAdapter3 get() {
        return provide();
    }
}

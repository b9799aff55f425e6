package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Company list adapter factory.
 */
public final class CompanyListAdapterFactory implements dagger.internal.Factory<CompanyListAdapter> {
  /**
   * Provider method.
   *
   * @return company list adapter
   */
  public static CompanyListAdapter provide() {
    // A fresh adapter is built per call, and get() goes through here too.
    return new CompanyListAdapter();
  }

    @Override
    public CompanyListAdapter get() {
        return provide();
    }
}

package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Reportee adapter factory.
 */
public final class ReporteeAdapterFactory implements dagger.internal.Factory<ReporteeAdapter> {
  /**
   * Provider method.
   *
   * @return reportee adapter
   */
  public static ReporteeAdapter provide() {
    // A fresh adapter is built each call, so no instance is shared.
    return new ReporteeAdapter();
  }

    @Override
    public ReporteeAdapter get() {
        return provide();
    }
}

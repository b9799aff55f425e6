/*
 * Creates ProjectSpinnerAdapter objects; get() delegates to the static view(), which calls the
 * no-argument constructor and returns a new adapter.
 */
package com.elvavel.app.features.timesheets.view.adapter;

import dagger.internal.Factory;

public final class ViewFactory implements Factory<ProjectSpinnerAdapter> {
  @Override
  public ProjectSpinnerAdapter get() {
    return view();
  }

  public static ProjectSpinnerAdapter view() {
    return new ProjectSpinnerAdapter();
  }
}

package com.elvavel.app.features.timesheets.view.adapter;

import i.a.d_2;

/**
 * Builds a new ProjectSpinnerAdapter on every call; nothing is cached or shared.
 */
public final class ViewFactory implements d_2<ProjectSpinnerAdapter> {
  @Override
  public ProjectSpinnerAdapter get() {
    return view();
  }

  public static ProjectSpinnerAdapter view() {
    return new ProjectSpinnerAdapter();
  }
}

/*
 * Dagger Factory whose get() returns a new AnnouncementAdapter each time by calling create().
 */
package com.elvavel.app.features.homepage.view.adapter;

import dagger.internal.Factory;

public final class LeaveViewFactory implements Factory<AnnouncementAdapter> {
  public static AnnouncementAdapter create() {
    return new AnnouncementAdapter();
  }

  @Override
  public AnnouncementAdapter get() {
    return create();
  }
}

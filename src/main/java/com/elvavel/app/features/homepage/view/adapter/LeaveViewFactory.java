package com.elvavel.app.features.homepage.view.adapter;

import i.a.d_2;

public final class LeaveViewFactory implements d_2<AnnouncementAdapter> {
  /**
   * Builds a new AnnouncementAdapter per call with no arguments.
   */
  public static AnnouncementAdapter create() {
    return new AnnouncementAdapter();
  }
}

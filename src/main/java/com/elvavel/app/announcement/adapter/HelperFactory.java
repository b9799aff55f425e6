/*
 * Creates a new AnnouncementListAdapter on every get call through its no-argument constructor, so
 * no dependency is passed in here.
 */
package com.elvavel.app.announcement.adapter;

import dagger.internal.Factory;

public final class HelperFactory implements Factory<AnnouncementListAdapter> {
  @Override
  public AnnouncementListAdapter get() {
    return newInstance();
  }

  public static AnnouncementListAdapter newInstance() {
    return new AnnouncementListAdapter();
  }
}

/*
 * Supplies CommentAdapter instances; create hands the given preference store straight to the
 * adapter's constructor, and get() goes through create.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;

public final class DetailAdapterFactory implements Factory<CommentAdapter> {
  @Override
  public CommentAdapter get() {
    return create(null);
  }

  public static CommentAdapter create(PreferenceStore<Object> customPreference) {
    return new CommentAdapter(customPreference);
  }
}

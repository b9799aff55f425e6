package com.elvavel.app.base.view.adapter;

import com.elvavel.app.preference.PreferenceStore;
import i.a.d_2;

public final class DetailAdapterFactory implements d_2<CommentAdapter> {
  @Override
  public CommentAdapter get() {
    // Always passes null. Use create() to supply a real PreferenceStore.
    return create(null);
  }

  public static CommentAdapter create(PreferenceStore<Object> customPreference) {
    return new CommentAdapter(customPreference);
  }
}

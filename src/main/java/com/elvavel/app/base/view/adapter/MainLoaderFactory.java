/*
 * Supplies CountAdapter instances; create wraps the given MainActivity in a new adapter and get()
 * goes through create.
 */
package com.elvavel.app.base.view.adapter;

import com.elvavel.app.base.MainActivity;
import dagger.internal.Factory;

public final class MainLoaderFactory implements Factory<CountAdapter> {
  @Override
  public CountAdapter get() {
    return create(null);
  }

  public static CountAdapter create(MainActivity activity) {
    return new CountAdapter(activity);
  }
}

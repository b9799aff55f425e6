/*
 * Creates MyGoalsAdapter through its no-argument constructor, supplying no dependencies.
 */
package com.elvavel.app.features.goal.adapter;

import dagger.internal.Factory;

public final class MyGoalsAdapterFactory implements Factory<MyGoalsAdapter> {
  @Override
  public MyGoalsAdapter get() {
    return newInstance();
  }

  public static MyGoalsAdapter newInstance() {
    return new MyGoalsAdapter();
  }
}

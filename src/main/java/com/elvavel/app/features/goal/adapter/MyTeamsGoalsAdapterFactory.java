/*
 * Creates MyTeamsGoalsAdapter through its no-argument constructor; this factory fills none of its
 * fields.
 */
package com.elvavel.app.features.goal.adapter;

import dagger.internal.Factory;

public final class MyTeamsGoalsAdapterFactory implements Factory<MyTeamsGoalsAdapter> {
  @Override
  public MyTeamsGoalsAdapter get() {
    return newInstance();
  }

  public static MyTeamsGoalsAdapter newInstance() {
    return new MyTeamsGoalsAdapter();
  }
}

/*
 * Dagger factory with no dependencies; each get calls provideInstance and returns a new
 * TaskAdapter.
 */
package com.elvavel.app.task.adapter;

import dagger.internal.Factory;

public final class NoArgFactory implements Factory<TaskAdapter> {
  @Override
  public TaskAdapter get() {
    return provideInstance();
  }

  public static TaskAdapter provideInstance() {
    return new TaskAdapter();
  }
}

package com.elvavel.app.task.adapter;

import i.a.d_2;

/**
 * Every get() returns a fresh TaskAdapter built with no arguments.
 */
public final class NoArgFactory implements d_2<TaskAdapter> {
  @Override
  public TaskAdapter get() {
    return provideInstance();
  }

  public static TaskAdapter provideInstance() {
    return new TaskAdapter();
  }
}

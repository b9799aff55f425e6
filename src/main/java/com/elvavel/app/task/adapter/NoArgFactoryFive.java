package com.elvavel.app.task.adapter;

import i.a.d_2;

/**
 * get() returns a new TaskAttachmentAdapter; its fileUtils field is not set here.
 */
public final class NoArgFactoryFive implements d_2<TaskAttachmentAdapter> {
  @Override
  public TaskAttachmentAdapter get() {
    return provideInstance();
  }

  public static TaskAttachmentAdapter provideInstance() {
    return new TaskAttachmentAdapter();
  }
}

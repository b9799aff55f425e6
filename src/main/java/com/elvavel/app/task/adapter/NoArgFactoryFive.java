/*
 * Dagger factory for TaskAttachmentAdapter that takes no inputs; get delegates to provideInstance,
 * which constructs a new adapter each time.
 */
package com.elvavel.app.task.adapter;

import dagger.internal.Factory;

public final class NoArgFactoryFive implements Factory<TaskAttachmentAdapter> {
  @Override
  public TaskAttachmentAdapter get() {
    return provideInstance();
  }

  public static TaskAttachmentAdapter provideInstance() {
    return new TaskAttachmentAdapter();
  }
}

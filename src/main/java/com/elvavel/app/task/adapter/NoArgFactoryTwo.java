/*
 * Dagger factory for AttachmentAdapter that takes no inputs; get delegates to provideInstance,
 * which constructs a new adapter each time.
 */
package com.elvavel.app.task.adapter;

import dagger.internal.Factory;

public final class NoArgFactoryTwo implements Factory<AttachmentAdapter> {
  @Override
  public AttachmentAdapter get() {
    return provideInstance();
  }

  public static AttachmentAdapter provideInstance() {
    return new AttachmentAdapter();
  }
}

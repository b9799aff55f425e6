package com.elvavel.app.task.adapter;

import i.a.d_2;

/**
 * Builds AttachmentAdapter with no arguments and applies no DependencyMembersInjector step.
 */
public final class NoArgFactoryTwo implements d_2<AttachmentAdapter> {
  @Override
  public AttachmentAdapter get() {
    return provideInstance();
  }

  public static AttachmentAdapter provideInstance() {
    return new AttachmentAdapter();
  }
}

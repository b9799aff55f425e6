/*
 * Supplies a new ChecklistAdapter on each get() call through the static create() method.
 */
package com.elvavel.app.stickynotes.adapter;

public final class ProfileFragmentFactory implements dagger.internal.Factory<ChecklistAdapter> {
  @Override
  public ChecklistAdapter get() {
    return create();
  }

  public static ChecklistAdapter create() {
    return new ChecklistAdapter();
  }
}

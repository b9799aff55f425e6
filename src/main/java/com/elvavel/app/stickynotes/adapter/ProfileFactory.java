/*
 * Supplies a new StickyNotesAdapter on each get() call through the static create() method.
 */
package com.elvavel.app.stickynotes.adapter;

public final class ProfileFactory implements dagger.internal.Factory<StickyNotesAdapter> {
  @Override
  public StickyNotesAdapter get() {
    return create();
  }

  public static StickyNotesAdapter create() {
    return new StickyNotesAdapter();
  }
}

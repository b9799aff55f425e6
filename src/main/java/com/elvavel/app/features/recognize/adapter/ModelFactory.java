/*
 * Dagger factory whose get and static create each return a new ChipAdapter, caching nothing.
 */
package com.elvavel.app.features.recognize.adapter;

public final class ModelFactory implements dagger.internal.Factory<ChipAdapter> {
  @Override
  public ChipAdapter get() {
    return new ChipAdapter();
  }

  public static ChipAdapter create() {
    return new ChipAdapter();
  }
}

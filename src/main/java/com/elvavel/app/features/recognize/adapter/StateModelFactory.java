/*
 * Dagger factory whose get and static create each return a new RecognizeListAdapter, caching
 * nothing between calls.
 */
package com.elvavel.app.features.recognize.adapter;

public final class StateModelFactory implements dagger.internal.Factory<RecognizeListAdapter> {
  @Override
  public RecognizeListAdapter get() {
    return new RecognizeListAdapter();
  }

  public static RecognizeListAdapter create() {
    return new RecognizeListAdapter();
  }
}

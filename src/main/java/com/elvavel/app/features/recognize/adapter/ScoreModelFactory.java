/*
 * Dagger factory whose get and static create each return a new SelectedCategoryAdapter from its
 * no-argument constructor, caching nothing.
 */
package com.elvavel.app.features.recognize.adapter;

public final class ScoreModelFactory implements dagger.internal.Factory<SelectedCategoryAdapter> {
  @Override
  public SelectedCategoryAdapter get() {
    return new SelectedCategoryAdapter();
  }

  public static SelectedCategoryAdapter create() {
    return new SelectedCategoryAdapter();
  }
}

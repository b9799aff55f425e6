/*
 * Dagger factory whose get and static create each return a new RecognitionCategoryAdapter from its
 * no-argument constructor, caching nothing between calls.
 */
package com.elvavel.app.features.recognize.adapter;

public final class DetailModelFactory implements dagger.internal.Factory<RecognitionCategoryAdapter> {
  @Override
  public RecognitionCategoryAdapter get() {
    return new RecognitionCategoryAdapter();
  }

  public static RecognitionCategoryAdapter create() {
    return new RecognitionCategoryAdapter();
  }
}

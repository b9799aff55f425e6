/*
 * Dagger factory whose get and static create each return a new RecognitionCategoryAdapter2 from
 * its no-argument constructor, caching nothing between calls.
 */
package com.elvavel.app.features.recognize.adapter;

public final class ReviewModelFactory implements dagger.internal.Factory<RecognitionCategoryAdapter2> {
  @Override
  public RecognitionCategoryAdapter2 get() {
    return new RecognitionCategoryAdapter2();
  }

  public static RecognitionCategoryAdapter2 create() {
    return new RecognitionCategoryAdapter2();
  }
}

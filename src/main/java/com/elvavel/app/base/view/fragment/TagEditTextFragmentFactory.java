/*
 * Supplies TagEditTextFragment objects through Dagger's Factory interface. Both get() and the
 * static method build a fresh fragment with the no-argument constructor on every call.
 */
package com.elvavel.app.base.view.fragment;

public final class TagEditTextFragmentFactory implements dagger.internal.Factory<TagEditTextFragment> {
  @Override
  public TagEditTextFragment get() {
    return newTagEditTextFragment();
  }

  public static TagEditTextFragment newTagEditTextFragment() {
    return new TagEditTextFragment();
  }
}

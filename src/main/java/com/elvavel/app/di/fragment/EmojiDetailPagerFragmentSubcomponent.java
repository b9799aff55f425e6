/*
 * Dagger subcomponent that injects members into an EmojiDetailPagerFragment; its Builder takes the
 * fragment as the seed instance for the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.base.view.fragment.EmojiDetailPagerFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EmojiDetailPagerFragmentSubcomponent extends AndroidInjector<EmojiDetailPagerFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<EmojiDetailPagerFragment> {}
}

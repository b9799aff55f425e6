/*
 * Dagger subcomponent that injects members into a TagEditTextFragment; its Builder takes the
 * fragment as the seed instance for the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.base.view.fragment.TagEditTextFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TagEditTextFragmentSubcomponent extends AndroidInjector<TagEditTextFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TagEditTextFragment> {}
}

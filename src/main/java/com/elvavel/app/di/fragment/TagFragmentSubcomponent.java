/*
 * Dagger subcomponent that injects members into a TagFragment; its Builder is seeded with the
 * fragment instance.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.base.features.tags.view.TagFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TagFragmentSubcomponent extends AndroidInjector<TagFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TagFragment> {}
}

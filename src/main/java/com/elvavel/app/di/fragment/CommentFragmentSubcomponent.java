/*
 * Dagger subcomponent that injects members into a CommentFragment; its Builder is seeded with the
 * fragment instance to create the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.base.view.fragment.CommentFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CommentFragmentSubcomponent extends AndroidInjector<CommentFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CommentFragment> {
    }
}

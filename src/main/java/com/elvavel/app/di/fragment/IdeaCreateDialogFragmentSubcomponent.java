/*
 * Dagger subcomponent that injects members into an IdeaCreateDialogFragment; its Builder takes the
 * fragment as the seed instance for the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface IdeaCreateDialogFragmentSubcomponent extends AndroidInjector<IdeaCreateDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<IdeaCreateDialogFragment> {}
}

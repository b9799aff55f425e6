/*
 * Dagger subcomponent that injects members into a TagChallengeFragment; its Builder takes the
 * fragment as the seed instance for the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.base.features.challangeselect.view.TagChallengeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TagChallengeFragmentSubcomponent extends AndroidInjector<TagChallengeFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TagChallengeFragment> {}
}

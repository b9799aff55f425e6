/*
 * Declares another AndroidInjector for TagChallengeFragment, together with an abstract Builder
 * extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.base.features.challangeselect.view.TagChallengeFragment;

import dagger.android.AndroidInjector;

public interface TagChallengeFragmentSubcomponentAlt extends AndroidInjector<TagChallengeFragment> {
  abstract class Builder extends AndroidInjector.Builder<TagChallengeFragment> {
  }
}

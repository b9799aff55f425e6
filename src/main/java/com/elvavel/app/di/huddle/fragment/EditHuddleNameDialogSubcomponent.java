/*
 * Dagger subcomponent that injects EditHuddleNameDialogFragment; Dagger creates it through the
 * nested abstract Builder annotated as the subcomponent builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.EditHuddleNameDialogFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditHuddleNameDialogSubcomponent extends AndroidInjector<EditHuddleNameDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<EditHuddleNameDialogFragment> {

    }
}

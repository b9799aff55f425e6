/*
 * Types an AndroidInjector for EditHuddleNameDialogFragment and nests an abstract Builder that
 * accepts that fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.huddle.view.fragment.EditHuddleNameDialogFragment;

import dagger.android.AndroidInjector;

public interface EditHuddleNameDialogFragmentSubcomponent extends AndroidInjector<EditHuddleNameDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<EditHuddleNameDialogFragment> {
    }
}

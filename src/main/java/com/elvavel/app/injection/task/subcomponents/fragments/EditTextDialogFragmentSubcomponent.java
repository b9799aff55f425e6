/*
 * Declares a Dagger subcomponent that injects an EditTextDialogFragment; its annotated nested
 * Builder takes the fragment instance and builds the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditTextDialogFragmentSubcomponent extends AndroidInjector<EditTextDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EditTextDialogFragment> {
    }
}

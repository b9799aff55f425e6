/*
 * Dagger subcomponent with no extra modules that injects the members of an EditTagDialogFragment.
 * Its Builder takes the fragment before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.task.view.dialogfragment.EditTagDialogFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditTagDialogFragmentSubcomponent extends AndroidInjector<EditTagDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<EditTagDialogFragment> {
    }
}

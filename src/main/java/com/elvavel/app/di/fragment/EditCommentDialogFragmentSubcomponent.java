/*
 * Dagger subcomponent that injects members into an EditCommentDialogFragment; its Builder takes
 * the fragment as the seed instance for the injector.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.EditCommentDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditCommentDialogFragmentSubcomponent extends AndroidInjector<EditCommentDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EditCommentDialogFragment> {}
}

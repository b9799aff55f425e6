/*
 * AndroidInjector interface for EditCommentDialogFragment, with a nested abstract Builder
 * extending AndroidInjector.Builder for that same dialog type.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.task.view.dialogfragment.EditCommentDialogFragment;
import dagger.android.AndroidInjector;

public interface EditCommentDialogSubcomponent extends AndroidInjector<EditCommentDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<EditCommentDialogFragment> { }
}

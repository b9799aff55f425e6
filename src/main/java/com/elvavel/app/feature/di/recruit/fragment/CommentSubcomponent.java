/*
 * AndroidInjector interface for CommentFragment, with a nested abstract Builder extending
 * AndroidInjector.Builder for the same fragment.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.base.view.fragment.CommentFragment;
import dagger.android.AndroidInjector;

public interface CommentSubcomponent extends AndroidInjector<CommentFragment> {

    abstract class Builder extends AndroidInjector.Builder<CommentFragment> { }
}

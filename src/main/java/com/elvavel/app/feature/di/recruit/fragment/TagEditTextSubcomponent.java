/*
 * AndroidInjector interface for TagEditTextFragment, with a nested abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.base.view.fragment.TagEditTextFragment;
import dagger.android.AndroidInjector;

public interface TagEditTextSubcomponent extends AndroidInjector<TagEditTextFragment> {

    abstract class Builder extends AndroidInjector.Builder<TagEditTextFragment> { }
}

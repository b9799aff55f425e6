/*
 * Declares an AndroidInjector for TagFragment, with a nested abstract Builder inheriting from
 * AndroidInjector.Builder.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.base.features.tags.view.TagFragment;
import dagger.android.AndroidInjector;

public interface TagFragmentSubcomponent2 extends AndroidInjector<TagFragment> {

    abstract class Builder extends AndroidInjector.Builder<TagFragment> {
    }
}

/*
 * Types an AndroidInjector for TagFragment with a nested abstract Builder that accepts the
 * fragment and yields it.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.base.features.tags.view.TagFragment;

import dagger.android.AndroidInjector;

public interface TagFragmentSubcomponent extends AndroidInjector<TagFragment> {
    abstract class Builder extends AndroidInjector.Builder<TagFragment> {
    }
}

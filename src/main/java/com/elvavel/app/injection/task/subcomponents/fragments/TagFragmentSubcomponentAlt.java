/*
 * Types another AndroidInjector for TagFragment, nesting an abstract Builder that accepts the
 * fragment and yields the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.base.features.tags.view.TagFragment;

import dagger.android.AndroidInjector;

public interface TagFragmentSubcomponentAlt extends AndroidInjector<TagFragment> {
    abstract class Builder extends AndroidInjector.Builder<TagFragment> {
    }
}

/*
 * Injector interface targeting TagFragment with a nested AndroidInjector.Builder; it has no Dagger
 * annotation.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.base.features.tags.view.TagFragment;
import dagger.android.AndroidInjector;

public interface TagSheetSubcomponent extends AndroidInjector<TagFragment> {

    abstract class Builder extends AndroidInjector.Builder<TagFragment> {

    }
}

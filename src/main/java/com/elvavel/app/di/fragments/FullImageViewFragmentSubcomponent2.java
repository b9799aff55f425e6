/*
 * Declares an AndroidInjector for FullImageViewFragment, with a nested abstract Builder inheriting
 * from AndroidInjector.Builder.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;
import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent2 extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
    }
}

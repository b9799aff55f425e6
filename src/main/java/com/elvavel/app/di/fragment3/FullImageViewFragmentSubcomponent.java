/*
 * Declares an AndroidInjector for FullImageViewFragment, with a nested Builder that is seeded with
 * the fragment before building.
 */
package com.elvavel.app.di.fragment3;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;
import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {
    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {
    }
}

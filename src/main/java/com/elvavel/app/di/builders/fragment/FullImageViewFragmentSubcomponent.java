/*
 * Declares a Dagger Android injector for FullImageViewFragment, paired with an empty abstract
 * builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;
import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {

    abstract class FullImageViewFragmentSubcomponentBuilder extends AndroidInjector.Builder<FullImageViewFragment> {}
}

/*
 * Declares a second Dagger Android injector type for FullImageViewFragment, with its own empty
 * builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;
import dagger.android.AndroidInjector;

public interface FullImageViewFragmentSubcomponent2 extends AndroidInjector<FullImageViewFragment> {

    abstract class FullImageViewFragmentSubcomponent2Builder extends AndroidInjector.Builder<FullImageViewFragment> {}
}

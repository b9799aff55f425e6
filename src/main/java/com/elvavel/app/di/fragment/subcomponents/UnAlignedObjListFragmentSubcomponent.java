/*
 * Dagger Android injector for UnAlignedObjListFragment members; the nested builder is seeded with
 * the fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.UnAlignedObjListFragment;
import dagger.android.AndroidInjector;

public interface UnAlignedObjListFragmentSubcomponent extends AndroidInjector<UnAlignedObjListFragment> {

    abstract class UnAlignedObjListFragmentSubcomponentBuilder extends AndroidInjector.Builder<UnAlignedObjListFragment> {}
}

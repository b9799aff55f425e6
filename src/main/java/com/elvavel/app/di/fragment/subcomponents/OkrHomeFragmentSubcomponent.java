/*
 * Dagger Android injector for OkrHomeFragment members; the nested builder receives the fragment
 * instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.OkrHomeFragment;
import dagger.android.AndroidInjector;

public interface OkrHomeFragmentSubcomponent extends AndroidInjector<OkrHomeFragment> {

    abstract class OkrHomeFragmentSubcomponentBuilder extends AndroidInjector.Builder<OkrHomeFragment> {}
}

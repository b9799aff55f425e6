/*
 * Dagger Android injector for ManagerSearchFragment members; the nested builder is seeded with the
 * fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import dagger.android.AndroidInjector;

public interface ManagerSearchFragmentSubcomponent extends AndroidInjector<ManagerSearchFragment> {

    abstract class ManagerSearchFragmentSubcomponentBuilder extends AndroidInjector.Builder<ManagerSearchFragment> {}
}

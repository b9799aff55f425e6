/*
 * Dagger Android injector for OkrObjectiveSearchFragment members; the nested builder is seeded
 * with the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.OkrObjectiveSearchFragment;
import dagger.android.AndroidInjector;

public interface OkrObjectiveSearchFragmentSubcomponent extends AndroidInjector<OkrObjectiveSearchFragment> {

    abstract class OkrObjectiveSearchFragmentSubcomponentBuilder extends AndroidInjector.Builder<OkrObjectiveSearchFragment> {}
}

/*
 * Dagger Android injector for MyAndOthersObjectiveFragment members; the nested builder is seeded
 * with the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment;
import dagger.android.AndroidInjector;

public interface MyAndOthersObjectiveFragmentSubcomponent extends AndroidInjector<MyAndOthersObjectiveFragment> {

    abstract class MyAndOthersObjectiveFragmentSubcomponentBuilder extends AndroidInjector.Builder<MyAndOthersObjectiveFragment> {}
}

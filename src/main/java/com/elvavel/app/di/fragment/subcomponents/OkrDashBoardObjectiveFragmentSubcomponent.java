/*
 * Dagger Android injector for OkrDashBoardObjectiveFragment members; the nested builder is seeded
 * with the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.OkrDashBoardObjectiveFragment;
import dagger.android.AndroidInjector;

public interface OkrDashBoardObjectiveFragmentSubcomponent extends AndroidInjector<OkrDashBoardObjectiveFragment> {

    abstract class OkrDashBoardObjectiveFragmentSubcomponentBuilder extends AndroidInjector.Builder<OkrDashBoardObjectiveFragment> {}
}

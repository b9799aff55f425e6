/*
 * Dagger Android injector for OkrDashboardViewPagerFragment members; the nested builder is seeded
 * with the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment;
import dagger.android.AndroidInjector;

public interface OkrDashboardViewPagerFragmentSubcomponent extends AndroidInjector<OkrDashboardViewPagerFragment> {

    abstract class OkrDashboardViewPagerFragmentSubcomponentBuilder extends AndroidInjector.Builder<OkrDashboardViewPagerFragment> {}
}

/*
 * Dagger Android injector for OkrDashboardFeedbackFragment members; the nested builder is seeded
 * with the fragment instance and then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment;
import dagger.android.AndroidInjector;

public interface OkrDashboardFeedbackFragmentSubcomponent extends AndroidInjector<OkrDashboardFeedbackFragment> {

    abstract class OkrDashboardFeedbackFragmentSubcomponentBuilder extends AndroidInjector.Builder<OkrDashboardFeedbackFragment> {}
}

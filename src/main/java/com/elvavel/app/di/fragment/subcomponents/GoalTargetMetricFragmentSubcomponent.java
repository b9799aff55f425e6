/*
 * Dagger Android injector for GoalTargetMetricFragment members; the nested builder is seeded with
 * the fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.goal.view.fragment.GoalTargetMetricFragment;
import dagger.android.AndroidInjector;

public interface GoalTargetMetricFragmentSubcomponent extends AndroidInjector<GoalTargetMetricFragment> {

    abstract class GoalTargetMetricFragmentSubcomponentBuilder extends AndroidInjector.Builder<GoalTargetMetricFragment> {}
}

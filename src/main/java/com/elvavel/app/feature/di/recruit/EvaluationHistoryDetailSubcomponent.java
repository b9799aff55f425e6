/*
 * Dagger subcomponent that injects EvaluationHistoryDetailActivity's members; dagger-android seeds
 * the activity into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.EvaluationHistoryDetailActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EvaluationHistoryDetailSubcomponent extends AndroidInjector<EvaluationHistoryDetailActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<EvaluationHistoryDetailActivity> { }
}

/*
 * Dagger subcomponent that injects EvaluationHistoryActivity; bindings from
 * EvaluationHistoryActivityBindings are visible only inside this graph, and dagger-android seeds
 * the activity through its Builder.
 */
package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.EvaluationHistoryActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TalentLearnPartModule.EvaluationHistoryActivityBindings.class)
public interface EvaluationHistorySubcomponent extends AndroidInjector<EvaluationHistoryActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<EvaluationHistoryActivity> { }
}

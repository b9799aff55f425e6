package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.EvaluationHistoryActivity;
import dagger.android.AndroidInjector;

/**
 * Injects an EvaluationHistoryActivity; the Builder receives the activity before building.
 */
public interface EvaluationHistorySubcomponent extends AndroidInjector<EvaluationHistoryActivity> {

    abstract class Builder extends AndroidInjector.Builder<EvaluationHistoryActivity> { }
}

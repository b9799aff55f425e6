package com.elvavel.app.recruit.adapter;

import com.elvavel.app.features.recruit.view.activity.EvaluationHistoryActivity;
import dagger.internal.Factory;

public final class EvaluationHistoryPresenterFactory implements Factory<EvaluationHistoryAdapter> {
  // Adapters are only built through create(EvaluationHistoryActivity); this factory holds no activity.
  @Override
  public EvaluationHistoryAdapter get() {
    throw new UnsupportedOperationException();
  }

  /**
   * Wraps the given activity in a new adapter, but none of the EvaluationPresenterInjector fields
   * are set here.
   */
  public static EvaluationHistoryAdapter create(EvaluationHistoryActivity view) {
    return new EvaluationHistoryAdapter(view);
  }
}

package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Appraisal cycle adapter factory.
 */
public final class AppraisalCycleAdapterFactory implements dagger.internal.Factory<AppraisalCycleAdapter> {
  /**
   * Provider method.
   *
   * @return appraisal cycle adapter
   */
  public static AppraisalCycleAdapter provide() {
    // A new adapter is built per call, and get() below returns the same kind of fresh instance.
    return new AppraisalCycleAdapter();
  }

    @Override
    public AppraisalCycleAdapter get() {
        return provide();
    }
}

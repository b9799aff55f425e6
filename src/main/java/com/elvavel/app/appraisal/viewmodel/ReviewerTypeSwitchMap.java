/*
 * Two tables indexed by ReviewerRole ordinal map MANAGER to 1 and SELF to 2; every other role
 * reads the default 0, which a switch using these tables treats as matching no case.
 */
package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.appraisal.types.ReviewerRole;

/**
 * Ordinal lookup tables for switches over {@link ReviewerRole}.
 */
public final class ReviewerTypeSwitchMap {
  public static final int[] $SwitchMap$com$elvavel$app$appraisal$model$ReviewerType = new int[ReviewerRole.values().length];
  public static final int[] $SwitchMap$com$elvavel$app$appraisal$model$ReviewerType$;

  static {
    ReviewerRole manager = ReviewerRole.MANAGER;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewerType[manager.ordinal()] = 1;
    ReviewerRole self = ReviewerRole.SELF;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewerType[self.ordinal()] = 2;
    // The second table is created and filled only after the first, repeating the same two entries
    // so both give equal results.
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewerType$ = new int[ReviewerRole.values().length];
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewerType$[manager.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewerType$[self.ordinal()] = 2;
  }
}

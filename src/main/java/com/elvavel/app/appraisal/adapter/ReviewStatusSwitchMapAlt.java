/*
 * Keeps two parallel tables keyed by AppraisalTab ordinal: PENDING_FEEDBACK reads 1,
 * SUGGESTED_REVIEWERS 2, MANAGER_REVIEW 3, and any constant not listed reads 0, which matches no
 * case in a switch that uses them.
 */
package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.appraisal.types.AppraisalTab;

/**
 * Ordinal lookup tables for switches over {@link AppraisalTab}.
 */
public final class ReviewStatusSwitchMapAlt {
  /**
   * Sized from AppraisalTab.values().length, so every ordinal of the enum indexes in range even
   * though only three slots are set.
   */
  public static final int[] $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus = new int[AppraisalTab.values().length];
  public static final int[] $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus$;

  static {
    AppraisalTab pendingFeedback = AppraisalTab.PENDING_FEEDBACK;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus[pendingFeedback.ordinal()] = 1;
    AppraisalTab suggestedReviewers = AppraisalTab.SUGGESTED_REVIEWERS;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus[suggestedReviewers.ordinal()] = 2;
    AppraisalTab managerReview = AppraisalTab.MANAGER_REVIEW;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus[managerReview.ordinal()] = 3;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus$ = new int[AppraisalTab.values().length];
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus$[pendingFeedback.ordinal()] = 1;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus$[suggestedReviewers.ordinal()] = 2;
    $SwitchMap$com$elvavel$app$appraisal$model$ReviewStatus$[managerReview.ordinal()] = 3;
  }
}

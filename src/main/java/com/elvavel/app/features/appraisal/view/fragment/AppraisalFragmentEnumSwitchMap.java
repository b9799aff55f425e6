/*
 * Builds three lookup tables, indexed by AppraisalTab ordinal, that map a tab to a switch case
 * number. All three are filled once, in the static block, when the class loads.
 */
package com.elvavel.app.features.appraisal.view.fragment;

import com.elvavel.app.appraisal.types.AppraisalTab;

/** Ordinal-to-case tables for switches on AppraisalTab. */
public final class AppraisalFragmentEnumSwitchMap {
    /**
     * Length equals AppraisalTab.values().length, so every ordinal indexes safely; any constant
     * not listed below stays 0.
     */
    public static final int[] $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType = new int[AppraisalTab.values().length];
    public static final int[] $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$;
    public static final int[] $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$$;

    static {
        AppraisalTab pendingFeedback = AppraisalTab.PENDING_FEEDBACK;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType[pendingFeedback.ordinal()] = 1;
        AppraisalTab suggestedReviewers = AppraisalTab.SUGGESTED_REVIEWERS;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType[suggestedReviewers.ordinal()] = 2;
        AppraisalTab managerReview = AppraisalTab.MANAGER_REVIEW;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType[managerReview.ordinal()] = 3;
        // The second and third tables get exactly the same numbers as the first: PENDING_FEEDBACK
        // 1, SUGGESTED_REVIEWERS 2, MANAGER_REVIEW 3. A switch reading any of the three therefore
        // sees identical case numbers.
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$ = new int[AppraisalTab.values().length];
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$[pendingFeedback.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$[suggestedReviewers.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$[managerReview.ordinal()] = 3;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$$ = new int[AppraisalTab.values().length];
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$$[pendingFeedback.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$$[suggestedReviewers.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$module$appraisal$model$TodoType$$[managerReview.ordinal()] = 3;
    }
}

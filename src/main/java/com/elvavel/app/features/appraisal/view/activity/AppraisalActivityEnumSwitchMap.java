package com.elvavel.app.features.appraisal.view.activity;

import com.elvavel.app.module.appraisal.model.ReviewerType;

/** Ordinal-to-case tables for switches on ReviewerType. */
public final class AppraisalActivityEnumSwitchMap {
    /**
     * Indexed by ordinal. Constants other than SELF and MANAGER keep 0, which matches no case
     * label.
     */
    public static final int[] $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType = new int[ReviewerType.values().length];
    public static final int[] $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$;

    static {
        ReviewerType self = ReviewerType.SELF;
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType[self.ordinal()] = 1;
        ReviewerType manager = ReviewerType.MANAGER;
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType[manager.ordinal()] = 2;
        // This table numbers the same two constants the other way round, MANAGER 1 and SELF 2, so
        // the two tables are not interchangeable.
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$ = new int[ReviewerType.values().length];
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$[manager.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$[self.ordinal()] = 2;
    }
}

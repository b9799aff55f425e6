/*
 * Holds two lookup tables, indexed by ReviewerRole ordinal, that turn a role into a case number
 * for a switch. Both are filled once, in the static block, when the class first loads.
 */
package com.elvavel.app.features.appraisal.view.activity;

import com.elvavel.app.appraisal.types.ReviewerRole;

/** Ordinal-to-case tables for switches on ReviewerRole. */
public final class AppraisalActivityEnumSwitchMap {
    /**
     * Sized to ReviewerRole.values().length so every ordinal is a valid index; any constant not
     * set below keeps 0.
     */
    public static final int[] $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType = new int[ReviewerRole.values().length];
    public static final int[] $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$;

    static {
        ReviewerRole self = ReviewerRole.SELF;
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType[self.ordinal()] = 1;
        ReviewerRole manager = ReviewerRole.MANAGER;
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType[manager.ordinal()] = 2;
        // The second table reverses the order of the first: here MANAGER maps to 1 and SELF to 2,
        // while above SELF is 1 and MANAGER is 2.
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$ = new int[ReviewerRole.values().length];
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$[manager.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$module$appraisal$model$ReviewerType$[self.ordinal()] = 2;
    }
}

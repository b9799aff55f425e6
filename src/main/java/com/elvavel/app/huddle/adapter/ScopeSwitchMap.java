/*
 * Maps ReviewScope and SortMode constants to fixed case numbers once, when the class is
 * initialized. A switch then looks up table[constant.ordinal()] and branches on the number it
 * finds.
 */
package com.elvavel.app.huddle.adapter;

import com.elvavel.app.huddle.types.SortMode;
import com.elvavel.app.huddle.types.ReviewScope;

// Ordinal lookup tables for switches over ReviewScope and SortMode.
public final class ScopeSwitchMap {
    /**
     * Sized by values().length so every constant has a slot. Constants not set below keep 0, which
     * matches no numbered case.
     */
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope = new int[ReviewScope.values().length];
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$;
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode;

    static {
        ReviewScope self = ReviewScope.Self;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope[self.ordinal()] = 1;
        ReviewScope team = ReviewScope.Team;
        // Example: Team stores 2 at its own ordinal, so a lookup on Team yields 2 wherever Team
        // sits in the enum.
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope[team.ordinal()] = 2;
        ReviewScope organization = ReviewScope.Organization;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope[organization.ordinal()] = 3;
        // A second table with the same three entries as the first. It is assigned here because the
        // field is a blank final and must be set exactly once in this block.
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$ = new int[ReviewScope.values().length];
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$[self.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$[team.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$[organization.ordinal()] = 3;
        // SortMode gets two cases only: DEFAULT is 1 and DYNAMIC is 2.
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode = new int[SortMode.values().length];
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode[SortMode.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode[SortMode.DYNAMIC.ordinal()] = 2;
    }
}

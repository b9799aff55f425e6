package com.elvavel.app.huddle.adapter;

import com.elvavel.app.feature.huddle.model.HuddleMode;
import com.elvavel.app.feature.huddle.model.HuddleScope;

// Ordinal lookup tables for switches over HuddleScope and HuddleMode.
public final class ScopeSwitchMap {
    /**
     * Case numbers start at 1; ordinals not listed below keep the default 0 and match no case.
     */
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope = new int[HuddleScope.values().length];
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$;
    public static final int[] $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode;

    static {
        // The same three constants index both scope tables, so Self, Team and Organization map to
        // 1, 2 and 3 in each.
        HuddleScope self = HuddleScope.Self;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope[self.ordinal()] = 1;
        HuddleScope team = HuddleScope.Team;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope[team.ordinal()] = 2;
        HuddleScope organization = HuddleScope.Organization;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope[organization.ordinal()] = 3;
        // Both blank finals must be assigned exactly once in this block, before any switch reads
        // them.
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$ = new int[HuddleScope.values().length];
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$[self.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$[team.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleScope$[organization.ordinal()] = 3;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode = new int[HuddleMode.values().length];
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode[HuddleMode.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$feature$huddle$model$HuddleMode[HuddleMode.DYNAMIC.ordinal()] = 2;
    }
}

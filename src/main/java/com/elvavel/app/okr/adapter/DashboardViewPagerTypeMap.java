/*
 * Holds two identical ordinal-indexed int tables that translate
 * OkrDashboardViewPagerFragment.ObjectiveType constants into fixed case numbers for switch
 * statements.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment;

// Ordinal lookup tables for switches over OkrDashboardViewPagerFragment.ObjectiveType.
public final class DashboardViewPagerTypeMap {
	/**
	 * Sized from values().length so every constant has a slot; slots left unset stay 0, which
	 * matches no numbered case.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardViewPagerFragment$Tab = new int[OkrDashboardViewPagerFragment.ObjectiveType.values().length];
	/**
	 * Blank final, so the static block below must assign it exactly once.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardViewPagerFragment$Tab$;

	static {
		OkrDashboardViewPagerFragment.ObjectiveType myObjectives = OkrDashboardViewPagerFragment.ObjectiveType.MY_OBJECTIVES;
		// Example: if MY_OBJECTIVES has ordinal 0 and ORG_OBJECTIVES ordinal 1, the table becomes
		// [1, 2]; reordering the enum moves the slots but keeps the numbers.
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardViewPagerFragment$Tab[myObjectives.ordinal()] = 1;
		OkrDashboardViewPagerFragment.ObjectiveType orgObjectives = OkrDashboardViewPagerFragment.ObjectiveType.ORG_OBJECTIVES;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardViewPagerFragment$Tab[orgObjectives.ordinal()] = 2;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardViewPagerFragment$Tab$ = new int[OkrDashboardViewPagerFragment.ObjectiveType.values().length];
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardViewPagerFragment$Tab$[myObjectives.ordinal()] = 1;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardViewPagerFragment$Tab$[orgObjectives.ordinal()] = 2;
	}
}

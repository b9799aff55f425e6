/*
 * Builds two identical lookup tables mapping each FeedbackTab ordinal to a fixed case number, ASK
 * to 1 and OFFER to 2.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment;

// Ordinal lookup tables for switches over OkrDashboardFeedbackFragment.FeedbackTab.
public final class FeedbackTypeMap {
	/**
	 * One slot per FeedbackTab constant; any constant other than ASK and OFFER keeps the default 0
	 * and matches no numbered case.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardFeedbackFragment$FeedbackType = new int[OkrDashboardFeedbackFragment.FeedbackTab.values().length];
	/**
	 * Blank final, assigned exactly once in the static block below.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardFeedbackFragment$FeedbackType$;

	static {
		OkrDashboardFeedbackFragment.FeedbackTab ask = OkrDashboardFeedbackFragment.FeedbackTab.ASK;
		// Example: with ASK at ordinal 1, slot 1 holds 1; the case number stays 1 whatever ordinal
		// ASK has.
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardFeedbackFragment$FeedbackType[ask.ordinal()] = 1;
		OkrDashboardFeedbackFragment.FeedbackTab offer = OkrDashboardFeedbackFragment.FeedbackTab.OFFER;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardFeedbackFragment$FeedbackType[offer.ordinal()] = 2;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardFeedbackFragment$FeedbackType$ = new int[OkrDashboardFeedbackFragment.FeedbackTab.values().length];
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardFeedbackFragment$FeedbackType$[ask.ordinal()] = 1;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$OkrDashboardFeedbackFragment$FeedbackType$[offer.ordinal()] = 2;
	}
}

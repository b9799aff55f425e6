/*
 * Builds two identical ordinal-indexed tables that turn
 * UnAlignedObjectiveDialogFragment.AlignTarget constants into fixed switch case numbers, filled
 * once when the class initializes.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment;

// Ordinal lookup tables for switches over UnAlignedObjectiveDialogFragment.AlignTarget.
public final class UnAlignedObjectiveTypeMap {
	/**
	 * Indexed by AlignTarget ordinal: INDIVIDUAL maps to 1, TEAM to 2, any other constant stays
	 * 0.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType = new int[UnAlignedObjectiveDialogFragment.AlignTarget.values().length];
	/**
	 * Blank final holding the same contents as the table above, assigned exactly once in the
	 * static block.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$;

	static {
		UnAlignedObjectiveDialogFragment.AlignTarget individual = UnAlignedObjectiveDialogFragment.AlignTarget.INDIVIDUAL;
		// Example: if INDIVIDUAL has ordinal 0 and TEAM ordinal 1, the table reads [1, 2]; the
		// values stay 1 and 2 even if the enum is reordered, because each is stored at the
		// constant's ordinal when the class loads.
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType[individual.ordinal()] = 1;
		UnAlignedObjectiveDialogFragment.AlignTarget team = UnAlignedObjectiveDialogFragment.AlignTarget.TEAM;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType[team.ordinal()] = 2;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$ = new int[UnAlignedObjectiveDialogFragment.AlignTarget.values().length];
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$[individual.ordinal()] = 1;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$[team.ordinal()] = 2;
	}
}

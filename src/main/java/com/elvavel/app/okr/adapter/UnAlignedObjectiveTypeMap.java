package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment;

// Ordinal lookup tables for switches over UnAlignedObjectiveDialogFragment.ObjectiveType.
public final class UnAlignedObjectiveTypeMap {
	/**
	 * Indexed by ObjectiveType ordinal: INDIVIDUAL maps to 1, TEAM to 2, any other constant stays
	 * 0.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType = new int[UnAlignedObjectiveDialogFragment.ObjectiveType.values().length];
	/**
	 * Final with no initializer; the static block assigns it once, mirroring the first table.
	 */
	public static final int[] $SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$;

	static {
		UnAlignedObjectiveDialogFragment.ObjectiveType individual = UnAlignedObjectiveDialogFragment.ObjectiveType.INDIVIDUAL;
		// Sized from values().length, so every ordinal fits; e.g. if TEAM has ordinal 1, index 1
		// becomes 2.
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType[individual.ordinal()] = 1;
		UnAlignedObjectiveDialogFragment.ObjectiveType team = UnAlignedObjectiveDialogFragment.ObjectiveType.TEAM;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType[team.ordinal()] = 2;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$ = new int[UnAlignedObjectiveDialogFragment.ObjectiveType.values().length];
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$[individual.ordinal()] = 1;
		$SwitchMap$com$elvavel$app$features$okr$view$fragment$UnAlignedObjectiveDialogFragment$ObjectiveType$[team.ordinal()] = 2;
	}
}

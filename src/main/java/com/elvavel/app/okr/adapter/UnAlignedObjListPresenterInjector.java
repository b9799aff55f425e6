/*
 * Sets an UnAlignedObjPagerAdapter's two list fragments: setObjListFragment fills
 * individualUnAlignedObjListFragment and setSecondObjListFragment fills
 * teamUnAlignedObjListFragment; both take the same type.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.UnAlignedObjListFragment;

public final class UnAlignedObjListPresenterInjector {
	public static void setObjListFragment(UnAlignedObjPagerAdapter instance,
			UnAlignedObjListFragment pendingObjListFragment) {
		instance.individualUnAlignedObjListFragment = pendingObjListFragment;
	}

	public static void setSecondObjListFragment(UnAlignedObjPagerAdapter instance,
			UnAlignedObjListFragment archivedObjListFragment) {
		instance.teamUnAlignedObjListFragment = archivedObjListFragment;
	}
}

package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrHomeFragment;

/**
 * Both setters take OkrHomeFragment; mixing them up swaps mMyObjectiveFragment and
 * mOthersObjectiveFragment silently.
 */
public final class MyAndOthersObjectivePresenterInjector {
	public static void setHomeFragment(MyAndOthersPagerAdapter instance, OkrHomeFragment myObjectiveFragment) {
		instance.mMyObjectiveFragment = myObjectiveFragment;
	}

	public static void setSecondHomeFragment(MyAndOthersPagerAdapter instance,
			OkrHomeFragment othersObjectiveFragment) {
		instance.mOthersObjectiveFragment = othersObjectiveFragment;
	}
}

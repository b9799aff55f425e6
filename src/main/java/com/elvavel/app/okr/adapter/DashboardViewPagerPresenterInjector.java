/*
 * Writes the two OkrDashBoardObjectiveFragment fields of an OkrDashboardPagerAdapter,
 * myObjectivesFragment and orgObjectivesFragment; since both setters accept that same type,
 * swapped calls still compile.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrDashBoardObjectiveFragment;

public final class DashboardViewPagerPresenterInjector {
	public static void setObjectiveFragment(OkrDashboardPagerAdapter instance,
			OkrDashBoardObjectiveFragment myObjectivesFragment) {
		instance.myObjectivesFragment = myObjectivesFragment;
	}

	public static void setObjectiveListFragment(OkrDashboardPagerAdapter instance,
			OkrDashBoardObjectiveFragment orgObjectivesFragment) {
		instance.orgObjectivesFragment = orgObjectivesFragment;
	}
}

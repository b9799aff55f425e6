/*
 * Fills an OkrTabsAdapter's three OkrHomeFragment fields: the first setter fills the draft field,
 * the second the followed field, the third the organization field; sharing one parameter type,
 * swapped calls still compile.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrHomeFragment;

public final class OkrHomePresenterInjector {
	public static void setHomeFragment(OkrTabsAdapter instance, OkrHomeFragment draftFragment) {
		instance.mDraftObjectiveFragment = draftFragment;
	}

	public static void setSecondHomeFragment(OkrTabsAdapter instance, OkrHomeFragment followedFragment) {
		instance.mFollowedObjectiveFragment = followedFragment;
	}

	public static void setThirdHomeFragment(OkrTabsAdapter instance, OkrHomeFragment organizationFragment) {
		instance.mOrganizationObjectiveFragment = organizationFragment;
	}
}

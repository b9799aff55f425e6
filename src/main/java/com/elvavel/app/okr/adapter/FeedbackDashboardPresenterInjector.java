/*
 * Assigns an OkrFeedbackPagerAdapter's offer and ask feedback fragment fields; each setter
 * overwrites only its own field, so the two may run in either order.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.AskFeedbackFragment;
import com.elvavel.app.features.okr.view.fragment.OfferFeedbackFragment;

public final class FeedbackDashboardPresenterInjector {
	public static void setOfferFeedbackFragment(OkrFeedbackPagerAdapter instance,
			OfferFeedbackFragment offerFeedbackFragment) {
		instance.offerFeedbackFragment = offerFeedbackFragment;
	}

	public static void setAskFeedbackFragment(OkrFeedbackPagerAdapter instance, AskFeedbackFragment askFeedbackFragment) {
		instance.askFeedbackFragment = askFeedbackFragment;
	}
}

/*
 * Single static setter that puts an EarnedBadgesAdapter into the earnedBadgesAdapter field of an
 * EarnedBadgesFragment, replacing any earlier adapter.
 */
package com.elvavel.app.features.gamification.view.fragment;

import com.elvavel.app.badges.adapter.EarnedBadgesAdapter;

public final class EarnedBadgesFragmentMembersInjector {
    public static void injectEarnedBadgesViewModel(EarnedBadgesFragment instance, EarnedBadgesAdapter earnedBadgesAdapter) {
        instance.earnedBadgesAdapter = earnedBadgesAdapter;
    }
}

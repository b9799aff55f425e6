/*
 * Dagger subcomponent that injects a ReferralDetailActivity, created by a parent component through
 * the annotated nested Builder for that activity type.
 */
package com.elvavel.app.feature.referral.di;

import com.elvavel.app.features.referral.view.activity.ReferralDetailActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ReferralDetailActivitySubcomponent extends AndroidInjector<ReferralDetailActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ReferralDetailActivity> {}
}

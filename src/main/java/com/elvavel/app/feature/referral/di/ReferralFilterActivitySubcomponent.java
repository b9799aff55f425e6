/*
 * Dagger subcomponent that injects a MyReferralsFilterActivity, created by a parent component
 * through the annotated nested Builder for that activity type.
 */
package com.elvavel.app.feature.referral.di;

import com.elvavel.app.features.referral.view.activity.MyReferralsFilterActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ReferralFilterActivitySubcomponent extends AndroidInjector<MyReferralsFilterActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MyReferralsFilterActivity> {}
}

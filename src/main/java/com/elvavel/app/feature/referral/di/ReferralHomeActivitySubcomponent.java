/*
 * Dagger subcomponent that injects a MyReferralsHomeActivity, created by a parent component
 * through the annotated nested Builder for that activity type.
 */
package com.elvavel.app.feature.referral.di;

import com.elvavel.app.features.referral.view.activity.MyReferralsHomeActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ReferralHomeActivitySubcomponent extends AndroidInjector<MyReferralsHomeActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MyReferralsHomeActivity> {}
}

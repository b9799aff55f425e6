package com.elvavel.app.feature.referral.di;

import com.elvavel.app.features.referral.view.activity.MyReferralsFilterActivity;
import dagger.android.AndroidInjector;

/**
 * Dagger injector that fills the injected members of MyReferralsFilterActivity.
 */
public interface ReferralFilterActivitySubcomponent extends AndroidInjector<MyReferralsFilterActivity> {
  abstract class Builder extends AndroidInjector.Builder<MyReferralsFilterActivity> {}
}

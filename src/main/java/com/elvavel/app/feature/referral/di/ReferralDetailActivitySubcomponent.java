package com.elvavel.app.feature.referral.di;

import com.elvavel.app.features.referral.view.activity.ReferralDetailActivity;
import dagger.android.AndroidInjector;

/**
 * Dagger injector that fills the injected members of ReferralDetailActivity.
 */
public interface ReferralDetailActivitySubcomponent extends AndroidInjector<ReferralDetailActivity> {
  abstract class Builder extends AndroidInjector.Builder<ReferralDetailActivity> {}
}

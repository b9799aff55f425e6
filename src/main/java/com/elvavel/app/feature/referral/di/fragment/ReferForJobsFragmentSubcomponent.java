/*
 * Types an AndroidInjector for ReferForJobsFragment, with a nested Builder extending the injector
 * builder for that fragment type.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.features.referral.view.dialogfragment.ReferForJobsFragment;
import dagger.android.AndroidInjector;

public interface ReferForJobsFragmentSubcomponent extends AndroidInjector<ReferForJobsFragment> {
  abstract class Builder extends AndroidInjector.Builder<ReferForJobsFragment> {}
}

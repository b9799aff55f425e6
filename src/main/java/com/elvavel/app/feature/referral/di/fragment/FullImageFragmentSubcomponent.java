/*
 * Types an AndroidInjector for FullImageViewFragment, with a nested Builder extending the injector
 * builder for that fragment.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;
import dagger.android.AndroidInjector;

public interface FullImageFragmentSubcomponent extends AndroidInjector<FullImageViewFragment> {
  abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {}
}

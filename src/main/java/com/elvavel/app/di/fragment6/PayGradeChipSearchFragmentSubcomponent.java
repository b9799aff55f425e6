/*
 * Declares the Dagger subcomponent that injects a PayGradeChipSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.features.userprofile.view.filterfragments.PayGradeChipSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PayGradeChipSearchFragmentSubcomponent extends AndroidInjector<PayGradeChipSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<PayGradeChipSearchFragment> {
  }
}

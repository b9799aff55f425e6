/*
 * Declares the Dagger subcomponent that injects a JobFunctionSearchFragment. Its Builder,
 * inherited from AndroidInjector.Builder, takes the fragment and produces the injector.
 */
package com.elvavel.app.di.fragment6;

import com.elvavel.app.base.features.jobfunctionsearch.view.JobFunctionSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface JobFunctionSearchFragmentSubcomponent extends AndroidInjector<JobFunctionSearchFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<JobFunctionSearchFragment> {
  }
}

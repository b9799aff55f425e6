/*
 * Builds RecruitHomePagerAdapter for the dependency graph. get() forwards the four held providers
 * to the static newInstance, which constructs the adapter around the provided RecruitHomeActivity
 * and then fills its six fragment fields through RecruitFragmentInjector. The providers are read
 * only during that call, never in the constructor or create(), and each get() returns a new
 * adapter.
 */
package com.elvavel.app.recruit.adapter;

import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity;
import com.elvavel.app.features.recruit.view.fragment.AssessmentFragment;
import com.elvavel.app.features.recruit.view.fragment.InterviewFragment;
import com.elvavel.app.features.recruit.view.fragment.ScreeningFragment;
import dagger.internal.Factory;

public final class RecruitPagerFactory implements Factory<RecruitHomePagerAdapter> {
  private final javax.inject.Provider<RecruitHomeActivity> recruitHomeActivityProvider;

  private final javax.inject.Provider<ScreeningFragment> screeningFragmentProvider;

  private final javax.inject.Provider<InterviewFragment> interviewFragmentProvider;

  private final javax.inject.Provider<AssessmentFragment> assessmentFragmentProvider;

  public RecruitPagerFactory(javax.inject.Provider<RecruitHomeActivity> recruitHomeActivityProvider,
      javax.inject.Provider<ScreeningFragment> screeningFragmentProvider,
      javax.inject.Provider<InterviewFragment> interviewFragmentProvider,
      javax.inject.Provider<AssessmentFragment> assessmentFragmentProvider) {  
    this.recruitHomeActivityProvider = recruitHomeActivityProvider;
    this.screeningFragmentProvider = screeningFragmentProvider;
    this.interviewFragmentProvider = interviewFragmentProvider;
    this.assessmentFragmentProvider = assessmentFragmentProvider;
  }

  public static RecruitPagerFactory create(javax.inject.Provider<RecruitHomeActivity> recruitHomeActivityProvider,
      javax.inject.Provider<ScreeningFragment> screeningFragmentProvider,
      javax.inject.Provider<InterviewFragment> interviewFragmentProvider,
      javax.inject.Provider<AssessmentFragment> assessmentFragmentProvider) {
    return new RecruitPagerFactory(recruitHomeActivityProvider, screeningFragmentProvider, interviewFragmentProvider, assessmentFragmentProvider);
  }

  public static RecruitHomePagerAdapter newInstance(
      javax.inject.Provider<RecruitHomeActivity> recruitHomeActivityProvider,
      javax.inject.Provider<ScreeningFragment> screeningFragmentProvider,
      javax.inject.Provider<InterviewFragment> interviewFragmentProvider,
      javax.inject.Provider<AssessmentFragment> assessmentFragmentProvider) {
    // The adapter must exist before the field setters below can run, so the activity is resolved
    // and the constructor called before any fragment is requested.
    RecruitHomePagerAdapter instance = new RecruitHomePagerAdapter(recruitHomeActivityProvider.get());
    RecruitFragmentInjector.injectScreeningFragment(instance, screeningFragmentProvider.get());
    RecruitFragmentInjector.injectInterviewFragment(instance, interviewFragmentProvider.get());
    RecruitFragmentInjector.injectAssessmentFragment(instance, assessmentFragmentProvider.get());
    // Each fragment provider is asked a second time for the history fields; whether a history
    // field holds a different object from its current field depends on whether the provider
    // returns a fresh fragment per get(), and if it returns the same one, both fields point to one
    // fragment.
    RecruitFragmentInjector.injectScreeningFragmentTwo(instance, screeningFragmentProvider.get());
    RecruitFragmentInjector.injectInterviewFragmentTwo(instance, interviewFragmentProvider.get());
    RecruitFragmentInjector.injectAssessmentFragmentTwo(instance, assessmentFragmentProvider.get());
    return instance;
  }

  @Override
  public RecruitHomePagerAdapter get() {
    // Routing through the static newInstance keeps one sequence of build steps for this method and
    // for direct static callers.
    return newInstance(recruitHomeActivityProvider, screeningFragmentProvider, interviewFragmentProvider, assessmentFragmentProvider);
  }
}

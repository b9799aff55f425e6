/*
 * Static setters that store fragments into RecruitHomePagerAdapter's package-visible fields, one
 * method per field. Each plain-named method fills the current fragment field and each method
 * ending in Two fills the matching history field, so one adapter holds two fragments for each of
 * the three types. The methods only assign, so they may run in any order once the adapter exists,
 * and a repeated call replaces the earlier fragment.
 */
package com.elvavel.app.recruit.adapter;

import com.elvavel.app.features.recruit.view.fragment.AssessmentFragment;
import com.elvavel.app.features.recruit.view.fragment.InterviewFragment;
import com.elvavel.app.features.recruit.view.fragment.ScreeningFragment;

public final class RecruitFragmentInjector {
  public static void injectAssessmentFragment(RecruitHomePagerAdapter instance,
      AssessmentFragment assessmentFragment) {
    instance.assessmentFragment = assessmentFragment;
  }

  public static void injectAssessmentFragmentTwo(RecruitHomePagerAdapter instance,
      AssessmentFragment assessmentHistoryFragment) {
    instance.assessmentHistoryFragment = assessmentHistoryFragment;
  }

  public static void injectInterviewFragment(RecruitHomePagerAdapter instance,
      InterviewFragment interviewFragment) {
    instance.interviewFragment = interviewFragment;
  }

  public static void injectInterviewFragmentTwo(RecruitHomePagerAdapter instance,
      InterviewFragment interviewHistoryFragment) {
    instance.interviewHistoryFragment = interviewHistoryFragment;
  }

  public static void injectScreeningFragment(RecruitHomePagerAdapter instance,
      ScreeningFragment screeningFragment) {
    instance.screeningFragment = screeningFragment;
  }

  public static void injectScreeningFragmentTwo(RecruitHomePagerAdapter instance,
      ScreeningFragment screeningHistoryFragment) {
    instance.screeningHistoryFragment = screeningHistoryFragment;
  }
}

package com.elvavel.app.features.recruit.view.activity;

import com.elvavel.app.recruit.adapter.ExperienceEducationAdapter;

/**
 * Both setters take ExperienceEducationAdapter, so the types cannot catch swapped arguments.
 */
public final class ApplicantInfoDetailActivityInjector {
    /**
     * This adapter becomes mApplicantInfoWorkExperienceRVAdapter.
     */
    public static void injectViewModel(ApplicantInfoDetailActivity instance, ExperienceEducationAdapter workExperienceAdapter) {
        instance.mApplicantInfoWorkExperienceRVAdapter = workExperienceAdapter;
    }

    /**
     * This adapter becomes mApplicantInfoEducationRVAdapter. Passing the same object to both setters makes the two
     * fields share one adapter.
     */
    public static void injectDetailViewModel(ApplicantInfoDetailActivity instance, ExperienceEducationAdapter educationAdapter) {
        instance.mApplicantInfoEducationRVAdapter = educationAdapter;
    }
}

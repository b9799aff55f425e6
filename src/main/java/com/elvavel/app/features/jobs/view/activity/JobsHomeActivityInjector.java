/*
 * One static setter stores the given JobsFragment in a JobsHomeActivity, replacing any earlier
 * fragment.
 */
package com.elvavel.app.features.jobs.view.activity;

import com.elvavel.app.features.jobs.view.fragment.JobsFragment;

public final class JobsHomeActivityInjector {
    public static void injectJobsFragment(JobsHomeActivity instance, JobsFragment jobsFragment) {
        instance.jobsFragment = jobsFragment;
    }
}

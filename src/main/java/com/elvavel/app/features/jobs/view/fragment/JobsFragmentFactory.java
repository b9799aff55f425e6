package com.elvavel.app.features.jobs.view.fragment;

import i.a.d_2;

public final class JobsFragmentFactory implements d_2<JobsFragment> {
    public static JobsFragment createFragment() {
        // Each call returns a new fragment; no instance is cached or shared.
        return new JobsFragment();
    }
}

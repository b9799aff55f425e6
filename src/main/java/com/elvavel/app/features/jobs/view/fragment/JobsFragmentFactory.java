/*
 * A Dagger factory that returns a new JobsFragment from get() on each call via createFragment.
 */
package com.elvavel.app.features.jobs.view.fragment;

import dagger.internal.Factory;

public final class JobsFragmentFactory implements Factory<JobsFragment> {
    public static JobsFragment createFragment() {
        return new JobsFragment();
    }

    @Override
    public JobsFragment get() {
        return createFragment();
    }
}

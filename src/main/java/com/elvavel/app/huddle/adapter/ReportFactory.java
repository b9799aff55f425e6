/*
 * Returns a newly built TeamStatsAdapter on every get(), and provideInstance builds one without
 * needing a factory instance.
 */
package com.elvavel.app.huddle.adapter;

import dagger.internal.Factory;

public final class ReportFactory implements Factory<TeamStatsAdapter> {
    @Override
    public TeamStatsAdapter get() {
        return provideInstance();
    }

    public static TeamStatsAdapter provideInstance() {
        return new TeamStatsAdapter();
    }
}

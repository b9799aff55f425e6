package com.elvavel.app.huddle.adapter;

import i.a.d_2;

public final class ReportFactory implements d_2<TeamStatsAdapter> {
    @Override
    public TeamStatsAdapter get() {
        return provideInstance();
    }

    /**
     * Each call produces a new adapter; instances are never shared here.
     */
    public static TeamStatsAdapter provideInstance() {
        return new TeamStatsAdapter();
    }
}

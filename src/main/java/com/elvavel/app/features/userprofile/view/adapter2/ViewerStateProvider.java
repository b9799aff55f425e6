/*
 * Factory for CurrentProjectAdapter; get() forwards to newCurrentProjectAdapter, which creates a
 * new adapter on every call with no caching.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerStateProvider implements Factory<CurrentProjectAdapter> {
    public static CurrentProjectAdapter newCurrentProjectAdapter() {
        return new CurrentProjectAdapter();
    }

    @Override
    public CurrentProjectAdapter get() {
        return newCurrentProjectAdapter();
    }
}

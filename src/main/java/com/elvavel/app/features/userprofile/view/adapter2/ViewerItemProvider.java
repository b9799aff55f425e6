/*
 * Factory for HeaderAdapter; get() calls newHeaderAdapter, so each request returns a separate new
 * instance.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerItemProvider implements Factory<HeaderAdapter> {
    public static HeaderAdapter newHeaderAdapter() {
        return new HeaderAdapter();
    }

    @Override
    public HeaderAdapter get() {
        return newHeaderAdapter();
    }
}

package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new HeaderAdapter; nothing is cached or shared.
 */
public final class ViewerItemProvider implements d_2<HeaderAdapter> {
    public static HeaderAdapter newHeaderAdapter() {
        return new HeaderAdapter();
    }
}

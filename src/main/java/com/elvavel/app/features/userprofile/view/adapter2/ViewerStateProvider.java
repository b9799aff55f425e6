package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new CurrentProjectAdapter; nothing is cached or shared.
 */
public final class ViewerStateProvider implements d_2<CurrentProjectAdapter> {
    public static CurrentProjectAdapter newCurrentProjectAdapter() {
        return new CurrentProjectAdapter();
    }
}

package com.elvavel.app.leave.adapter;

import i.a.d_2;

/**
 * Factory for the {@link RequestStatusAdapter}.
 */
public final class BaseViewModelFactory implements d_2<RequestStatusAdapter> {

    /**
     * The adapter takes no constructor arguments. All three of its injected fields are assigned
     * later by BaseViewModelMembersInjector.
     */
    public static RequestStatusAdapter create() {
        return new RequestStatusAdapter();
    }


}

/*
 * Supplies RequestStatusAdapter instances, which take no constructor arguments; get calls create,
 * so every call yields a new adapter.
 */
package com.elvavel.app.leave.adapter;

import dagger.internal.Factory;

/**
 * Factory for the {@link RequestStatusAdapter}.
 */
public final class BaseViewModelFactory implements Factory<RequestStatusAdapter> {

    public static RequestStatusAdapter create() {
        return new RequestStatusAdapter();
    }

    @Override
    public RequestStatusAdapter get() {
        return create();
    }
}

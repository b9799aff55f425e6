package com.elvavel.app.base.features.managersearch.view;

import i.a.d_2;

public final class ManagerSearchFragmentFactory implements d_2<ManagerSearchFragment> {
    @Override
    public ManagerSearchFragment get() {
        // Each call returns a fresh fragment; no instance is reused.
        return newInstance();
    }

    public static ManagerSearchFragment newInstance() {
        return new ManagerSearchFragment();
    }
}

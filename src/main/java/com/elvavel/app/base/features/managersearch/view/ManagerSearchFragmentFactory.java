/*
 * A Dagger Factory whose get() calls newInstance(), building a fresh ManagerSearchFragment with no
 * arguments on every request.
 */
package com.elvavel.app.base.features.managersearch.view;

import dagger.internal.Factory;

public final class ManagerSearchFragmentFactory implements Factory<ManagerSearchFragment> {
    @Override
    public ManagerSearchFragment get() {
        return newInstance();
    }

    public static ManagerSearchFragment newInstance() {
        return new ManagerSearchFragment();
    }
}

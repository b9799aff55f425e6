/*
 * Dagger subcomponent, declaring no modules, that injects an ApplyLeaveFragment; its nested
 * AndroidInjector.Builder subclass is what creates the subcomponent.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.leave.view.fragment.ApplyLeaveFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ApplyLeaveFragmentSubcomponent extends AndroidInjector<ApplyLeaveFragment> {

    @Subcomponent.Builder

    public abstract class Builder extends AndroidInjector.Builder<ApplyLeaveFragment> {
    }
}

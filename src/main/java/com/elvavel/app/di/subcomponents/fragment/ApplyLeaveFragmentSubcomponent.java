package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.leave.view.fragment.ApplyLeaveFragment;

import dagger.android.AndroidInjector;

/**
 * Builder is empty; seeding and building come from AndroidInjector.Builder.
 */
public interface ApplyLeaveFragmentSubcomponent extends AndroidInjector<ApplyLeaveFragment> {

    public abstract class Builder extends AndroidInjector.Builder<ApplyLeaveFragment> {
    }
}

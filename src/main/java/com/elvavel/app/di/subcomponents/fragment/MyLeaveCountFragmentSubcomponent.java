/*
 * Dagger subcomponent with no modules of its own that injects a MyLeaveCountFragment; the nested
 * AndroidInjector.Builder subclass creates the subcomponent.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.MyLeaveCountFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyLeaveCountFragmentSubcomponent extends AndroidInjector<MyLeaveCountFragment> {


    @Subcomponent.Builder


    public abstract class Builder extends AndroidInjector.Builder<MyLeaveCountFragment> {

    }

}

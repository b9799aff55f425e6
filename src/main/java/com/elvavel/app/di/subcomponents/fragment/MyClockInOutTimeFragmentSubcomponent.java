/*
 * Dagger subcomponent, declaring no modules, that injects a MyClockInOutTimeFragment; its nested
 * Builder, extending AndroidInjector.Builder, is what creates the subcomponent.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.attendance.view.fragment.MyClockInOutTimeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyClockInOutTimeFragmentSubcomponent extends AndroidInjector<MyClockInOutTimeFragment> {

    @Subcomponent.Builder

    public abstract class Builder extends AndroidInjector.Builder<MyClockInOutTimeFragment> {

    }

}

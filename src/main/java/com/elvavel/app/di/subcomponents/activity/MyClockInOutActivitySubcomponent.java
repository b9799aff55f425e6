/*
 * Dagger subcomponent, declaring no modules, that injects a MyClockInOutActivity; the nested
 * AndroidInjector.Builder subclass creates it for a given activity.
 */
package com.elvavel.app.di.subcomponents.activity;

import com.elvavel.app.features.attendance.view.activity.MyClockInOutActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyClockInOutActivitySubcomponent extends AndroidInjector<MyClockInOutActivity> {


    @Subcomponent.Builder


    public abstract class Builder extends AndroidInjector.Builder<MyClockInOutActivity> {

    }

}

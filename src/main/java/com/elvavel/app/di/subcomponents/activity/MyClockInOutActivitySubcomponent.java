package com.elvavel.app.di.subcomponents.activity;

import com.elvavel.app.features.attendance.view.activity.MyClockInOutActivity;

import dagger.android.AndroidInjector;

/**
 * Builder is empty; seeding and building come from AndroidInjector.Builder.
 */
public interface MyClockInOutActivitySubcomponent extends AndroidInjector<MyClockInOutActivity> {


    public abstract class Builder extends AndroidInjector.Builder<MyClockInOutActivity> {

    }

}

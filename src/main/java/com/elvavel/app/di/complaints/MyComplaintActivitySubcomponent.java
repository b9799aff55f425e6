package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity;
import dagger.android.AndroidInjector;

/**
 * AndroidInjector for MyComplaintActivity; Builder declares no extra bindings or methods.
 */
public interface MyComplaintActivitySubcomponent extends AndroidInjector<MyComplaintActivity> {

    abstract class Builder extends AndroidInjector.Builder<MyComplaintActivity> { }
}

package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.ComplaintFilterActivity;
import dagger.android.AndroidInjector;

/**
 * AndroidInjector for ComplaintFilterActivity; the empty Builder only fixes the type.
 */
public interface ComplaintFilterActivitySubcomponent extends AndroidInjector<ComplaintFilterActivity> {

    abstract class Builder extends AndroidInjector.Builder<ComplaintFilterActivity> {
    }
}

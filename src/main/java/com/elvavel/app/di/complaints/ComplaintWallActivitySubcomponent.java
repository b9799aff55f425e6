package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity;
import dagger.android.AndroidInjector;

/**
 * Injects ComplaintWallActivity; Builder keeps AndroidInjector.Builder's seed-then-build contract
 * unchanged.
 */
public interface ComplaintWallActivitySubcomponent extends AndroidInjector<ComplaintWallActivity> {

    abstract class Builder extends AndroidInjector.Builder<ComplaintWallActivity> { }
}

/*
 * Declares the Dagger Android injector for AnnouncementHomeActivity, paired with an empty abstract
 * builder that Dagger implements.
 */
package com.elvavel.app.di.builders;

import com.elvavel.app.features.announcement.view.activity.AnnouncementHomeActivity;
import dagger.android.AndroidInjector;

public interface AnnouncementHomeActivitySubcomponent extends
        AndroidInjector<AnnouncementHomeActivity> {

    abstract class AnnouncementHomeActivitySubcomponentBuilder extends
            AndroidInjector.Builder<AnnouncementHomeActivity> {

    }
}

/*
 * Declares the Dagger Android injector for AnnouncementDetailActivity, paired with an empty
 * abstract builder that Dagger implements.
 */
package com.elvavel.app.di.builders;

import com.elvavel.app.features.announcement.view.activity.AnnouncementDetailActivity;
import dagger.android.AndroidInjector;

public interface AnnouncementDetailActivitySubcomponent extends
        AndroidInjector<AnnouncementDetailActivity> {

    abstract class AnnouncementDetailActivitySubcomponentBuilder extends
            AndroidInjector.Builder<AnnouncementDetailActivity> {

    }
}

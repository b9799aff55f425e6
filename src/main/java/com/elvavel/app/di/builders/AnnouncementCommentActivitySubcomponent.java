/*
 * Declares the Dagger Android injector for AnnoucementCommentActivity members, with an empty
 * abstract builder whose implementation Dagger supplies.
 */
package com.elvavel.app.di.builders;

import com.elvavel.app.features.announcement.view.activity.AnnoucementCommentActivity;
import dagger.android.AndroidInjector;

public interface AnnouncementCommentActivitySubcomponent extends
        AndroidInjector<AnnoucementCommentActivity> {

    abstract class AnnouncementCommentActivitySubcomponentBuilder extends
            AndroidInjector.Builder<AnnoucementCommentActivity> {

    }
}

/*
 * Declares a Dagger Android injector for CreateAnnouncementDialogFragment members, with an empty
 * abstract builder whose implementation Dagger supplies.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.announcement.view.fragment.CreateAnnouncementDialogFragment;
import dagger.android.AndroidInjector;

public interface CreateAnnouncementDialogFragmentSubcomponent extends AndroidInjector<CreateAnnouncementDialogFragment> {

    abstract class CreateAnnouncementDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<CreateAnnouncementDialogFragment> {}
}

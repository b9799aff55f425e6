/*
 * Declares a second Dagger Android injector type for CreateAnnouncementDialogFragment, with its
 * own empty abstract builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.announcement.view.fragment.CreateAnnouncementDialogFragment;
import dagger.android.AndroidInjector;

public interface CreateAnnouncementDialogFragmentSubcomponent2 extends AndroidInjector<CreateAnnouncementDialogFragment> {

    abstract class CreateAnnouncementDialogFragmentSubcomponent2Builder extends AndroidInjector.Builder<CreateAnnouncementDialogFragment> {}
}

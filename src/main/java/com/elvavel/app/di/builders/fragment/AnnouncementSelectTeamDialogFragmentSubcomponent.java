/*
 * Declares the Dagger Android injector that fills AnnouncementSelectTeamDialogFragment members,
 * with an empty abstract builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.announcement.view.fragment.AnnouncementSelectTeamDialogFragment;
import dagger.android.AndroidInjector;

public interface AnnouncementSelectTeamDialogFragmentSubcomponent extends AndroidInjector<AnnouncementSelectTeamDialogFragment> {

    abstract class AnnouncementSelectTeamDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<AnnouncementSelectTeamDialogFragment> {}
}

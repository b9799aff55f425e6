/*
 * Creates a new AnnouncementHomePageFragment with its no-argument constructor on every newInstance
 * or get call; no instance is shared or cached.
 */
package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class AnnouncementHomePageFragmentFactory implements dagger.internal.Factory<AnnouncementHomePageFragment> {
    public static AnnouncementHomePageFragment newInstance() {
        return new AnnouncementHomePageFragment();
    }

    @Override
    public AnnouncementHomePageFragment get() {
        return newInstance();
    }
}

package com.elvavel.app.features.ideate.idea.view.fragment;

import i.a.d_2;

public final class IdeaHomeFragmentFactory implements d_2<IdeaHomeFragment> {
    public static IdeaHomeFragment createFragment() {
        // Each call returns a new fragment; no instance is cached or shared.
        return new IdeaHomeFragment();
    }
}

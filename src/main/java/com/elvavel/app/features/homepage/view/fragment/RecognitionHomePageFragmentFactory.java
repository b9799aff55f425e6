/*
 * Returns a new RecognitionHomePageFragment from each newInstance or get call, built with the
 * no-argument constructor and never reused.
 */
package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class RecognitionHomePageFragmentFactory implements dagger.internal.Factory<RecognitionHomePageFragment> {
    public static RecognitionHomePageFragment newInstance() {
        return new RecognitionHomePageFragment();
    }

    @Override
    public RecognitionHomePageFragment get() {
        return newInstance();
    }
}

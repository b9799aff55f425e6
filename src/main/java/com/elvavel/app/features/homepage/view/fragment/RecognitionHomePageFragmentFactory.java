package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class RecognitionHomePageFragmentFactory implements i.a.d_2<RecognitionHomePageFragment> {
    /**
     * Each call builds a new RecognitionHomePageFragment; no instance is reused.
     */
    public static RecognitionHomePageFragment newInstance() {
        return new RecognitionHomePageFragment();
    }
}

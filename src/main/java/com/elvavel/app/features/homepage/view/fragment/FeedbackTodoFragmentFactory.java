package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class FeedbackTodoFragmentFactory implements i.a.d_2<FeedbackTodoFragment> {
    /**
     * Each call builds a separate FeedbackTodoFragment; instances are never reused.
     */
    public static FeedbackTodoFragment newInstance() {
        return new FeedbackTodoFragment();
    }
}

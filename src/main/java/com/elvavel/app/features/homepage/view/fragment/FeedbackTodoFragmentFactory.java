/*
 * Returns a brand-new FeedbackTodoFragment from each newInstance or get call, built with the
 * no-argument constructor and never cached.
 */
package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class FeedbackTodoFragmentFactory implements dagger.internal.Factory<FeedbackTodoFragment> {
    public static FeedbackTodoFragment newInstance() {
        return new FeedbackTodoFragment();
    }

    @Override
    public FeedbackTodoFragment get() {
        return newInstance();
    }
}

/*
 * Creates a new UserTodoFragment with its no-argument constructor on each newInstance or get call,
 * caching nothing.
 */
package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class UserTodoFragmentFactory implements dagger.internal.Factory<UserTodoFragment> {
    public static UserTodoFragment newInstance() {
        return new UserTodoFragment();
    }

    @Override
    public UserTodoFragment get() {
        return newInstance();
    }
}

package com.elvavel.app.features.homepage.view.fragment;

@SuppressWarnings("unused")
public final class UserTodoFragmentFactory implements i.a.d_2<UserTodoFragment> {
    /**
     * Every call returns a new UserTodoFragment from its no-argument constructor.
     */
    public static UserTodoFragment newInstance() {
        return new UserTodoFragment();
    }
}

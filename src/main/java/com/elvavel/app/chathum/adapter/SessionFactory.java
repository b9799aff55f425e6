/*
 * Creates a GroupMembersAdapter with no arguments, and get() hands out a fresh instance on every
 * call.
 */
package com.elvavel.app.chathum.adapter;

public final class SessionFactory implements dagger.internal.Factory<GroupMembersAdapter>  {


    public static GroupMembersAdapter create() {
        return new GroupMembersAdapter();
    }

    @Override
    public GroupMembersAdapter get() {
        return create();
    }
}

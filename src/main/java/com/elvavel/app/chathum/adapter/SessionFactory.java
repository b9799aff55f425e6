package com.elvavel.app.chathum.adapter;

public final class SessionFactory implements i.a.d_2<GroupMembersAdapter>  {


    /**
     * Each call builds a new GroupMembersAdapter; SessionInjector sets its helper afterwards.
     */
    public static GroupMembersAdapter create() {
        return new GroupMembersAdapter();
    }
}

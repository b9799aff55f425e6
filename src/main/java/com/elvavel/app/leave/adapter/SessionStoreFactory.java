package com.elvavel.app.leave.adapter;

import i.a.d_2;

/**
 * Factory for the {@link LeaveActivityLogAdapter}.
 */
public final class SessionStoreFactory implements d_2<LeaveActivityLogAdapter> {

    /**
     * The adapter takes no constructor arguments. Its dateHelper is assigned later by
     * SessionStoreMembersInjector.injectLogger.
     */
    public static LeaveActivityLogAdapter create() {
        return new LeaveActivityLogAdapter();
    }

}

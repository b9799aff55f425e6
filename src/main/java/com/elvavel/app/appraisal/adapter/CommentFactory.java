/*
 * Dagger factory that returns a fresh PendingOnAdapter from its no-argument constructor each time
 * get is called.
 */
package com.elvavel.app.appraisal.adapter;

public final class CommentFactory implements dagger.internal.Factory<PendingOnAdapter> {
    @Override
    public PendingOnAdapter get() {
        return create();
    }

    public static PendingOnAdapter create() {
        return new PendingOnAdapter();
    }
}

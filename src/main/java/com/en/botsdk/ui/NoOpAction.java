/*
 * A shared do-nothing callback that works both as a Kotlin zero-argument function and as a
 * Socket.IO acknowledgement. IdentityActivity passes INSTANCE when emitting user_msg, so the
 * server's ack is ignored.
 */
package com.en.botsdk.ui;

import io.socket.client.Ack;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Empty callback sent along with user messages.
final class NoOpAction extends Lambda<Unit> implements Function0<Unit>, Ack {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public final void doNothing() {
    }

    NoOpAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    @Override
    public void call(Object... args) {
        this.doNothing();
    }
}

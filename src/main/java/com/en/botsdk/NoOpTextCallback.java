/*
 * Kotlin one-argument function object that casts its argument to CharSequence, ignores it and
 * returns Unit; the shared INSTANCE is passed where no reaction is wanted.
 */
package com.en.botsdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpTextCallback extends Lambda implements Function1 {
    public static final NoOpTextCallback INSTANCE;

    public final void ignore(CharSequence it) {
    }

    @Override
    public Object invoke(Object text) {
        this.ignore((CharSequence) text);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new NoOpTextCallback();
    }

    NoOpTextCallback() {
        super(1);
    }
}

package com.en.botsdk;

import n.d0.d.m_2;
import n.w;

/**
 * Callback that ignores its argument; one shared instance serves every watcher.
 */
final class NoOpTextCallback extends m_2 implements n.d0.c.l_2 {
    public static final NoOpTextCallback INSTANCE;

    public final void ignore(CharSequence it) {
    }

    @Override
    public Object i(Object p1) {
        this.ignore((CharSequence) p1);
        return w.a;
    }

    static {
        INSTANCE = new NoOpTextCallback();
    }

    NoOpTextCallback() {
        super(1);
    }
}

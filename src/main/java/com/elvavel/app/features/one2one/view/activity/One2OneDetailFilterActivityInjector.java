/*
 * Sets the adapter field of a One2OneDetailFilterActivity to the given PreferenceStore<Object>,
 * with no check on the argument.
 */
package com.elvavel.app.features.one2one.view.activity;

import com.elvavel.app.preference.PreferenceStore;

public final class One2OneDetailFilterActivityInjector {
    public static void injectMessageDispatcher(One2OneDetailFilterActivity instance, PreferenceStore<Object> messageDispatcher) {
        instance.adapter = messageDispatcher;
    }
}

/*
 * Supplies LocalizedLabelFormatter objects through Dagger's Factory interface; one stateless
 * factory instance is shared and reached through getInstance.
 */
package com.elvavel.app.customtable.types;

import dagger.internal.Factory;

public final class ProfileDefaultsFactory implements Factory<LocalizedLabelFormatter> {
    private static final ProfileDefaultsFactory INSTANCE = new ProfileDefaultsFactory();

    public static ProfileDefaultsFactory getInstance() {
        return INSTANCE;
    }

    public static LocalizedLabelFormatter newInstance() {
        return new LocalizedLabelFormatter();
    }

    @Override
    public LocalizedLabelFormatter get() {
        // Delegates to newInstance, so each call builds a separate formatter and no two callers
        // share one.
        return newInstance();
    }
}

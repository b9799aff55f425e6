/*
 * Holds the boolean resource id that flags right-to-left layout.
 */
package com.en.botsdk;

public final class BoolResources {
    public final static int rtlFlagRes = R.bool.is_right_to_left;
}

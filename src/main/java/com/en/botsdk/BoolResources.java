package com.en.botsdk;

public final class BoolResources {
    /**
     * Boolean resource id; AttributeAdapter reads it to force right-to-left fields.
     */
    public final static int rtlFlagRes = 2131034119;
}

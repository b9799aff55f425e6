package com.en.botsdk;

public final class StyleResources {
    /**
     * Style resource id; must match the packaged resources.
     */
    public final static int styleResId = 2131820546;
}

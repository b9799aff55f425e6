package com.en.botsdk;

public final class StyleResources {
    /**
     * The typing indicator animation that MessageListAdapter loads into its typing row.
     */
    public final static int styleResId = R.drawable.typing_indicator;
}

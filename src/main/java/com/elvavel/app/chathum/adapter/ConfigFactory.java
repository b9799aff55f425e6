package com.elvavel.app.chathum.adapter;

public final class ConfigFactory implements i.a.d_2<ChannelListAdapter>  {


    /**
     * Returns a new ChannelListAdapter on each call; helper stays unset until ConfigInjector runs.
     */
    public static ChannelListAdapter create() {
        return new ChannelListAdapter();
    }
}

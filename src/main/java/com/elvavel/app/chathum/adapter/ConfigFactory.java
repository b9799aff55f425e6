/*
 * Creates a ChannelListAdapter with no arguments, and get() hands out a fresh instance on every
 * call.
 */
package com.elvavel.app.chathum.adapter;

public final class ConfigFactory implements dagger.internal.Factory<ChannelListAdapter>  {


    public static ChannelListAdapter create() {
        return new ChannelListAdapter();
    }

    @Override
    public ChannelListAdapter get() {
        return create();
    }
}

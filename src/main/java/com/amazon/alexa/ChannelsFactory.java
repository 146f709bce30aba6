/*
 * Dagger factory that supplies ChannelManager<Channel> by calling ChannelModule.provideChannels on
 * each request. Nothing is cached, so every get builds and registers a new manager.
 */
package com.amazon.alexa;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChannelsFactory
    implements Factory
{
    private static final boolean assertionsOff;

    private final ChannelModule module;

    static 
    {
        assertionsOff = true;
    }

    public ChannelsFactory(ChannelModule channelmodule)
    {
        if(!assertionsOff && channelmodule == null)
        {
            throw new AssertionError();
        } else
        {
            module = channelmodule;
            return;
        }
    }

    public static Factory<ChannelManager<Channel>> create(ChannelModule channelmodule)
    {
        return new ChannelsFactory(channelmodule);
    }

    public ChannelManager<Channel> provide()
    {
        // A null result from provideChannels is rejected with this message instead of being
        // returned.
        return Preconditions.checkNotNull(module.provideChannels(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get()
    {
        return provide();
    }
}

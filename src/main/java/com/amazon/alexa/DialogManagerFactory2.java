/*
 * Dagger factory that builds a DialogManager2 from a SpeechSource, a ChannelManager<Channel> and
 * an EventChannel. Each is fetched from its provider when newInstance runs, so every get returns a
 * new manager.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogManagerFactory2
    implements Factory
{
    private static final boolean assertionsOff;

    private final Provider<SpeechSource> inputProvider;

    private final Provider<ChannelManager<Channel>> channelsProvider;

    /**
     * Supplies the EventChannel that is passed third to DialogManager2.
     */
    private final Provider<EventChannel> contextProvider;

    static 
    {
        // Because this is true, the constructor's null checks never throw, and null providers are
        // kept as given.
        assertionsOff = true;
    }

    public DialogManagerFactory2(Provider<SpeechSource> provider, Provider<ChannelManager<Channel>> provider1, Provider<EventChannel> provider2)
    {
        if(!assertionsOff && provider == null)
            throw new AssertionError();
        inputProvider = provider;
        if(!assertionsOff && provider1 == null)
            throw new AssertionError();
        channelsProvider = provider1;
        if(!assertionsOff && provider2 == null)
        {
            throw new AssertionError();
        } else
        {
            contextProvider = provider2;
            return;
        }
    }

    public static Factory<DialogManager2> create(Provider<SpeechSource> provider, Provider<ChannelManager<Channel>> provider1, Provider<EventChannel> provider2)
    {
        return new DialogManagerFactory2(provider, provider1, provider2);
    }

    public DialogManager2 newInstance()
    {
        return new DialogManager2(inputProvider.get(), channelsProvider.get(), contextProvider.get());
    }

    @Override
    public Object get()
    {
        return newInstance();
    }
}

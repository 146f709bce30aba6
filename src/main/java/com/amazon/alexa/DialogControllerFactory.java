/*
 * Dagger factory that builds a DialogController from a Context, an EventChannel and a
 * ChannelManager<Channel>, each fetched from its provider at call time. It then runs the members
 * injector on the new object. Nothing is cached: each get calls every provider once and returns a
 * new controller.
 */
package com.amazon.alexa;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DialogControllerFactory implements Factory {
    private static final boolean assertionsOff;

    private final MembersInjector<DialogController> membersInjector;

    private final Provider<Context> contextProvider;

    private final Provider<EventChannel> dialogProvider;

    private final Provider<ChannelManager<Channel>> channelsProvider;

    static {
        // assertionsOff is fixed to true, so the constructor's null checks never throw and null
        // arguments are stored as given.
        assertionsOff = true;
    }

    public DialogControllerFactory(MembersInjector<DialogController> membersinjector, Provider<Context> provider, Provider<EventChannel> provider1, Provider<ChannelManager<Channel>> provider2){
        if(!assertionsOff && membersinjector == null)
            throw new AssertionError();
        membersInjector = membersinjector;
        if(!assertionsOff && provider == null)
            throw new AssertionError();
        contextProvider = provider;
        if(!assertionsOff && provider1 == null)
            throw new AssertionError();
        dialogProvider = provider1;
        if(!assertionsOff && provider2 == null)
        {
            throw new AssertionError();
        } else
        {
            channelsProvider = provider2;
            return;
        }
    }

    public static Factory<DialogController> create(MembersInjector<DialogController> membersinjector, Provider<Context> provider, Provider<EventChannel> provider1, Provider<ChannelManager<Channel>> provider2)
    {
        return new DialogControllerFactory(membersinjector, provider, provider1, provider2);
    }

    public DialogController newInstance()
    {
        // Constructor arguments are passed in the order context, dialog, channels. injectMembers
        // then fills the injected members of that same instance and returns it.
        return MembersInjectors.injectMembers(membersInjector, new DialogController(contextProvider.get(), dialogProvider.get(), channelsProvider.get()));
    }

    @Override
    public Object get()
    {
        return newInstance();
    }
}

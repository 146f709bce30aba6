/*
 * Base for event channels over one EventBus: subclasses decide what dispatch and onMessage do, and
 * post, hasSubscriber and register go straight to the bus.
 */
package com.amazon.alexa;

import org.greenrobot.eventbus.EventBus;

public abstract class EventChannel {
    protected final EventBus bus;

    public abstract void dispatch(Object obj);

    public abstract void onMessage(Object obj);

    public EventChannel(EventBus bus) {
        this.bus = bus;
    }

    public void post(Object event) {
        this.bus.post(event);
    }

    public boolean hasSubscriber(Class<?> eventClass) {
        return this.bus.hasSubscriberForEvent(eventClass);
    }

    public void register(Object object) {
        this.bus.register(object);
    }
}

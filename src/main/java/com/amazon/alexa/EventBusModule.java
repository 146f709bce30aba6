package com.amazon.alexa;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Singleton;

public class EventBusModule {
    /**
     * The singleton scope makes every user share one bus.
     */
    @Singleton
    EventBus provideEventBus() {
        return EventBus.builder().addIndex(new AlexaSubscriberIndex()).build();
    }
}

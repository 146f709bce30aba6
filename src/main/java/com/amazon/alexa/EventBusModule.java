package com.amazon.alexa;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Singleton;

public class EventBusModule {
    /**
     * The singleton scope makes every user share one bus. It is built without a subscriber index:
     * the index (EventBusIndex, named AlexaSubscriberIndex here) stays out of the build, as some of
     * its entries name handler methods their subscribers do not have (e.g. AudioPlaybackController's
     * onClientDisconnected is indexed as on), so EventBus finds the @Subscribe methods by reflection.
     */
    @Singleton
    EventBus provideEventBus() {
        return EventBus.builder().build();
    }
}

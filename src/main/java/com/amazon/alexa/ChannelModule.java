package com.amazon.alexa;

import javax.inject.Singleton;

public class ChannelModule {

  /**
   * Builds the channel manager with a queue policy registered for each channel.
   *
   * @return The channel manager.
   */
  @Singleton
  ChannelManager<Channel> provideChannels() {
    // DIALOG and CONTENT share the input policy; only ALERTS keeps earlier tasks queued, under
    // AlertsPolicy.
    ChannelManager<Channel> channels = new ChannelManager<>();
    channels.register(Channel.INPUT, InputPolicy.create());
    channels.register(Channel.DIALOG, InputPolicy.create());
    channels.register(Channel.ALERTS, AlertsPolicy.create());
    channels.register(Channel.CONTENT, InputPolicy.create());
    return channels;
  }

}

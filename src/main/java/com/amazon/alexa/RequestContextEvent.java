package com.amazon.alexa;

/**
 * Asks for a session to be scheduled on a channel, with the audio focus it needs. Sent by Dialog2
 * when its request starts.
 */
public final class RequestContextEvent {
  private final Channel channel;
  private final BaseSpeechSession session;
  private final AudioFocusPolicy focusPolicy;

  private RequestContextEvent(Channel channel, BaseSpeechSession session, AudioFocusPolicy focusPolicy) {
    this.channel = channel;
    this.session = session;
    this.focusPolicy = focusPolicy;
  }

  public static RequestContextEvent create(Channel channel, BaseSpeechSession session, AudioFocusPolicy focusPolicy) {
    return new RequestContextEvent(channel, session, focusPolicy);
  }

  public Channel getChannel() {
    return channel;
  }

  public BaseSpeechSession getSession() {
    return session;
  }

  public AudioFocusPolicy getFocusPolicy() {
    return focusPolicy;
  }

  @Override
  public String toString() {
    return "RequestContextEvent{channel=" + channel + ", session=" + session + ", focusPolicy=" + focusPolicy + "}";
  }
}

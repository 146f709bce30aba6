package com.amazon.alexa;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Schedules the client's interactions on their channels: a session asking for a channel is queued
 * there under the channel's policy and started, with the audio focus it asked for; a finished
 * session leaves its queue, and the focus is given back once every queue is empty.
 */
@Singleton
public class DialogManager2 {
    private final SpeechSource speechSource;
    private final ChannelManager<Channel> channels;
    private final TaskRunner taskRunner;

    @Inject
    DialogManager2(SpeechSource speechSource, ChannelManager<Channel> channels, EventChannel eventChannel) {
        this.speechSource = speechSource;
        this.channels = channels;
        this.taskRunner = new TaskRunner();
        eventChannel.register(this);
    }

    @Subscribe
    public synchronized void on(RequestContextEvent event) {
        channels.enqueue(event.getChannel(), taskRunner.createTask(event.getSession()));
        speechSource.requestFocus(event.getFocusPolicy());
        channels.startAll();
    }

    /**
     * The response may need other focus than the request had.
     */
    @Subscribe
    public synchronized void on(DialogResponseEvent event) {
        speechSource.requestFocus(event.getFocusPolicy());
    }

    @Subscribe
    public synchronized void on(DialogStateChangedEvent event) {
        channels.remove(event.getIdentifier());
        if (channels.isEmpty()) {
            speechSource.abandonFocus();
        } else {
            channels.resumeAll();
        }
    }

    /**
     * The user stopped the playback: what plays or waits on the channels stops, as on release.
     */
    @Subscribe
    public void on(StateMessages event) {
        release();
    }

    /**
     * Pauses and drops every queued interaction and gives the audio focus back.
     */
    public synchronized void release() {
        channels.pauseAll();
        channels.clearAll();
        speechSource.abandonFocus();
    }
}

package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;

/**
 * Payload of the AudioPlayer.Play directive: the item to play and how it joins the queue.
 */
public final class PlayPayload implements MessagePayload {

    public enum PlayBehavior {
        /**
         * Plays the item at once and drops the queue.
         */
        REPLACE_ALL,

        /**
         * Adds the item to the end of the queue.
         */
        ENQUEUE,

        /**
         * Keeps the item playing and replaces the queued ones with this item.
         */
        REPLACE_ENQUEUED
    }

    private final PlayBehavior playBehavior;

    private final AudioItem audioItem;

    PlayPayload(PlayBehavior playBehavior, AudioItem audioItem) {
        this.playBehavior = playBehavior;
        this.audioItem = audioItem;
    }

    public PlayBehavior getPlayBehavior() {
        return playBehavior;
    }

    public AudioItem getAudioItem() {
        return audioItem;
    }

    public static TypeAdapter<PlayPayload> typeAdapter(Gson gson) {
        return new JsonPayloadAdapter<PlayPayload>(gson) {
            @Override
            PlayPayload fromJson(JsonObject object) {
                return new PlayPayload(get(object, "playBehavior", PlayBehavior.class), get(object, "audioItem", AudioItem.class));
            }

            @Override
            void toJson(PlayPayload value, JsonObject object) {
                put(object, "playBehavior", value.getPlayBehavior());
                put(object, "audioItem", value.getAudioItem());
            }
        };
    }
}

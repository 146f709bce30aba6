/*
 * Enumerates six player states, from playing and paused to idle.
 */
package com.amazon.alexa;

public enum PlayerState {
    PLAYING,
    STOPPED,
    FINISHED,
    PAUSED,
    BUFFER_UNDERRUN,
    IDLE
}

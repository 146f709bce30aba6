package com.amazon.alexa;

import java.nio.ShortBuffer;

/**
 * Level of the user's speech in one buffer of 16-bit samples: their root mean square over full
 * scale, from 0 (silence) to 1.
 */
public class LevelCalculator {

    public float calculateLevel(ShortBuffer samples) {
        final int count = samples.remaining();
        if (count == 0) {
            return 0f;
        }
        double sum = 0;
        for (int i = samples.position(); i < samples.limit(); i++) {
            final double sample = samples.get(i) / 32768.0;
            sum += sample * sample;
        }
        return (float) Math.min(1.0, Math.sqrt(sum / count));
    }
}

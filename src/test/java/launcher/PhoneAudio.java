package launcher;

import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio (its three shadows are listed in robolectric.properties): Robolectric reports no primary
 * output, so AudioManager.getProperty gives no output sample rate or frames per buffer and AudioTrack no native
 * output rate; a phone's primary output has them (48 kHz, 192 frames a buffer). Robolectric's AudioManager leaves
 * the headset's voice link (SCO) as it is when asked to start or stop it; a phone opens or closes it and tells it in
 * a sticky broadcast. The volume the app sets is printed. The rest is Robolectric's.
 */
public final class PhoneAudio {
    static final int SAMPLE_RATE = 48000;

    private PhoneAudio() {
    }

    @Implements(value = AudioSystem.class, isInAndroidSdk = false)
    public static class Output extends ShadowAudioSystem {
        @Implementation
        protected static int getPrimaryOutputSamplingRate() {
            return SAMPLE_RATE;
        }

        @Implementation
        protected static int getPrimaryOutputFrameCount() {
            return 192;
        }
    }

    @Implements(AudioTrack.class)
    public static class Track extends ShadowAudioTrack {
        @Implementation
        protected static int native_get_output_sample_rate(int streamType) {
            return SAMPLE_RATE;
        }
    }

    @Implements(AudioManager.class)
    public static class Sco extends ShadowAudioManager {
        @Implementation
        protected void startBluetoothSco() {
            link(true);
        }

        @Implementation
        protected void stopBluetoothSco() {
            link(false);
        }

        @Implementation
        @Override
        protected void setStreamVolume(int streamType, int index, int flags) {
            super.setStreamVolume(streamType, index, flags);
            volume(streamType);
        }

        @Implementation
        @Override
        protected void adjustStreamVolume(int streamType, int direction, int flags) {
            super.adjustStreamVolume(streamType, direction, flags);
            volume(streamType);
        }

        private void volume(int streamType) {
            System.out.println("(phone: volume of stream " + streamType + " at " + getStreamVolume(streamType) + " of "
                    + getStreamMaxVolume(streamType) + (isStreamMute(streamType) ? ", muted)" : ")"));
        }

        private void link(boolean on) {
            setBluetoothScoOn(on);
            System.out.println("(phone: the headset's voice link (SCO) " + (on ? "opened)" : "closed)"));
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                    .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, on ? AudioManager.SCO_AUDIO_STATE_CONNECTED : AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        }
    }
}

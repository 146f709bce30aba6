package launcher;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The user's voice at the phone's microphone and the length of the audio the phone plays: Robolectric's audio
 * record reads nothing and its media player knows no file's length.
 */
public final class Voice {
    private static final int RATE = 16000;

    private Voice() {
    }

    /** The microphone (16 kHz 16-bit) hears a tone of speechMillis as fast as it is spoken, then quiet. */
    public static void speak(int speechMillis) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                size = Math.min(size & ~1, RATE / 50);
                for (int i = 0; i < size; i += 2, sample++) {
                    final int value = sample < speechMillis * (RATE / 1000) ? (int) (12000 * Math.sin(sample * 2 * Math.PI * 300 / RATE)) : 0;
                    buffer[offset + i] = (byte) value;
                    buffer[offset + i + 1] = (byte) (value >> 8);
                }
                try {
                    Thread.sleep(size * 500L / RATE);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
                return size;
            }
        });
    }

    /** The phone's media player knows the length of the WAV files it is given. */
    public static void playsWavs() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(wavMillis(source), 0));
    }

    /** A WAV file's length: its data (after the 44-byte header) over its bytes a second (header bytes 28-31). */
    private static int wavMillis(DataSource source) {
        try {
            final java.lang.reflect.Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            try (RandomAccessFile wav = new RandomAccessFile(new File((String) path.get(source)), "r")) {
                wav.seek(28);
                final int bytesPerSecond = Integer.reverseBytes(wav.readInt());
                return (int) ((wav.length() - 44) * 1000 / bytesPerSecond);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

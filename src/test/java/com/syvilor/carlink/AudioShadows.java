/*
 * Hooks Robolectric's audio shadows so tests control the microphone and inspect playback. Every
 * AudioRecord created is listed and reads from a byte queue that say fills; every AudioTrack write
 * is listed and appended to one buffer. The queue, its read position and the read count share this
 * object's lock, so test threads and recorder threads see one state, while played uses its own
 * lock. waitHeard lets a test know a recorder has finished with what it was given before the test
 * asserts.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The device's audio for tests: a microphone that says what a test gives it, a speaker that
 * keeps what AudioTracks are given, and a platform echo canceller.
 */
public final class AudioShadows {
    /** Every AudioRecord that read the microphone, in order. */
    public final List<AudioRecord> records = new CopyOnWriteArrayList<>();
    /** Every AudioTrack that was written to, in order. */
    public final List<AudioTrack> tracks = new CopyOnWriteArrayList<>();
    /**
     * Guarded by its own monitor: the audio listener writes it and played() reads it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();

    /**
     * The queue, the next unread byte in it and the number of reads made, empty ones included; all
     * three are guarded by this object's lock.
     */
    private byte[] mic = new byte[0];
    private int micPos;
    private int micReads;

    public AudioShadows() {
        // Each AudioRecord is listed when it gets its source, and its reads are served from the
        // queue.
        ShadowAudioRecord.setSourceProvider(record -> {
            records.add(record);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                    return read(data, off, size);
                }
            };
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // A track is listed once, at its first write.
            if (!tracks.contains(track)) {
                tracks.add(track);
            }
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
    }

    public static Application grantMic() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return app;
    }

    /** The microphone says pcm, after what it has not said yet. */
    public synchronized void say(byte[] pcm) {
        // Drops what was already read and appends pcm. With 10 bytes queued and 6 read, saying 4
        // more leaves 4 + 4 = 8 bytes, read from position 0.
        byte[] rest = Arrays.copyOfRange(mic, micPos, mic.length);
        mic = Arrays.copyOf(rest, rest.length + pcm.length);
        System.arraycopy(pcm, 0, mic, rest.length, pcm.length);
        micPos = 0;
    }

    private synchronized int read(byte[] data, int off, int size) {
        // Returns fewer than size bytes, or 0, when the queue is short; the read still counts.
        int n = Math.min(size, mic.length - micPos);
        System.arraycopy(mic, micPos, data, off, n);
        micPos += n;
        micReads++;
        return n;
    }

    private synchronized int unread() {
        return mic.length - micPos;
    }

    /** Waits until the recorder has read all the microphone said and handled the last of it. */
    public void waitHeard() throws InterruptedException {
        waitFor("mic read", () -> unread() == 0);
        // Drained is not enough, because the recorder may still be handling the last chunk; a read
        // made after the drain shows its loop came back for more.
        int reads;
        synchronized (this) {
            reads = micReads;
        }
        waitFor("mic handled", () -> {
            synchronized (this) {
                return micReads > reads;
            }
        });
    }

    /**
     * Registers a platform AEC effect descriptor, so code that looks for an echo canceller finds
     * one.
     */
    public static void addSystemAec() {
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(),
                UUID.randomUUID().toString(), AudioEffect.EFFECT_INSERT, "aec", "test"));
    }

    public byte[] played() {
        synchronized (played) {
            return played.toByteArray();
        }
    }

    /** 16-bit little-endian mono PCM: count samples counting up from first. */
    public static byte[] pcm(int count, int first) {
        // pcm(2, 300) gives 2C 01 2D 01: 300 is 0x012C, low byte first, then 301.
        byte[] out = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            out[2 * i] = (byte) (first + i);
            out[2 * i + 1] = (byte) ((first + i) >> 8);
        }
        return out;
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 500 rounds, about 5 s, then checks once more so that a
        // timeout fails with the message what.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}

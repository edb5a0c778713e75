/*
 * Checks under Robolectric that PCMPlayer writes exactly the slice it is given (offset 40, length
 * 600, so bytes 40 to 639) to an AudioTrack with a 16000 Hz rate and navigation-guidance usage,
 * and that data pushed after stop() is not written. AudioShadows keeps the created tracks and the
 * bytes played.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PCMPlayerTest {
    private final AudioShadows audio = new AudioShadows();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void streamBytesReachTheTrack() {
        PCMPlayer player = new PCMPlayer(context, audioManager, 2, 16000, 16, 1);
        byte[] pcm = AudioShadows.pcm(320, 1);
        player.playDatas(pcm, 40, 600);

        assertArrayEquals(Arrays.copyOfRange(pcm, 40, 640), audio.played());
        AudioTrack track = audio.tracks.get(0);
        assertEquals(16000, track.getSampleRate());
        assertEquals(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE, track.getAudioAttributes().getUsage());
        player.stop();
        player.playDatas(pcm, 0, 640);
        // Still 600 bytes: the 640 pushed after stop() were not written, so played() holds only
        // the first slice.
        assertEquals(600, audio.played().length);
    }
}

/*
 * Checks that AecAudioPlayerWrap gates the microphone. start opens it with the configured source
 * but sends nothing to the record callback until realStart, and pause stops sending again, so only
 * the middle block arrives. Voice data is then played from its offset on the configured stream.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.aec.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AecAudioPlayerWrapTest {
    private final AudioShadows audio = new AudioShadows();

    @Test
    public void micIsSentOnlyBetweenRealStartAndPauseAndVoicePlays() throws InterruptedException {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        AecAudioPlayerWrap wrap = new AecAudioPlayerWrap(AudioShadows.grantMic(), 16000, 16, 1);
        // Collects every chunk the wrap forwards, len bytes each.
        wrap.setRecordNotify((data, len) -> sent.write(data, 0, len));
        wrap.start();
        audio.say(AudioShadows.pcm(640, 1));
        audio.waitHeard();
        assertEquals(Constant.AUDIO_SOURCE_TYPE, audio.records.get(0).getAudioSource());
        // The recorder has read this audio by now, so an empty sink shows that reading alone
        // forwards nothing.
        assertEquals("taken, not sent", 0, sent.size());

        wrap.realStart();
        byte[] asked = AudioShadows.pcm(1280, 5);
        audio.say(asked);
        audio.waitHeard();
        wrap.pause();
        audio.say(AudioShadows.pcm(640, 9));
        audio.waitHeard();
        // Exactly the 2560 bytes said between realStart and pause; the chunk said after pause must
        // not appear.
        assertArrayEquals(asked, sent.toByteArray());

        byte[] voice = AudioShadows.pcm(500, 9);
        // Plays 600 bytes from offset 200 of the 1000-byte buffer, bytes 200 to 799.
        wrap.putVoiceSoundData(voice, 200, 600);
        AudioShadows.waitFor("voice played", () -> audio.played().length == 600);
        assertArrayEquals(Arrays.copyOfRange(voice, 200, 800), audio.played());
        // The track's volume control stream must be the configured stream type.
        assertEquals(Constant.AUDIO_STREAM_TYPE, audio.tracks.get(0).getAudioAttributes().getVolumeControlStream());
        wrap.stop();
    }
}

package com.syvilor.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.android.aec.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderUtilsTest {
    private final AudioShadows audio = new AudioShadows();
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    @After
    public void resetSource() {
        Constant.AUDIO_SOURCE_TYPE = 0;
    }

    private AudioRecorderUtils record(AudioRecorderUtils recorder, byte[] pcm) throws InterruptedException {
        recorder.setRecordNotify((data, len) -> {
            synchronized (heard) {
                heard.write(data, 0, len);
            }
        });
        recorder.start();
        audio.say(pcm);
        audio.waitHeard();
        recorder.stop();
        return recorder;
    }

    @Test
    public void recordsFromTheMicSettingInChunks() throws InterruptedException {
        Constant.AUDIO_SOURCE_TYPE = MediaRecorder.AudioSource.MIC;
        byte[] pcm = AudioShadows.pcm(1600, 7);
        record(new AudioRecorderUtils(AudioShadows.grantMic(), 16000, 16, 1), pcm);

        assertArrayEquals(pcm, heard.toByteArray());
        assertEquals(MediaRecorder.AudioSource.MIC, audio.records.get(0).getAudioSource());
        assertEquals(16000, audio.records.get(0).getSampleRate());
    }

    @Test
    public void voiceCommunicationFormIgnoresTheSetting() throws InterruptedException {
        Constant.AUDIO_SOURCE_TYPE = MediaRecorder.AudioSource.MIC;
        byte[] pcm = AudioShadows.pcm(320, 1);
        record(new AudioRecorderUtils(AudioShadows.grantMic(), 16000, 16, 1, true), pcm);

        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, audio.records.get(0).getAudioSource());
    }

    @Test
    public void withoutPermissionTheMicIsNotTaken() {
        audio.say(AudioShadows.pcm(320, 1));
        new AudioRecorderUtils(RuntimeEnvironment.getApplication(), 16000, 16, 1).start();

        assertTrue(audio.records.isEmpty());
    }
}

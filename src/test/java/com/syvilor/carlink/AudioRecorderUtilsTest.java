/*
 * Checks which microphone source AudioRecorderUtils opens: the saved setting normally, and voice
 * communication when the extra flag is true. It also checks that without the record permission no
 * AudioRecord reads the microphone.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.android.aec.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderUtilsTest {
    private final AudioShadows audio = new AudioShadows();

    @After
    public void resetSource() {
        // AUDIO_SOURCE_TYPE is a static shared by every test in the JVM, so it is put back after
        // each one.
        Constant.AUDIO_SOURCE_TYPE = 0;
    }

    /**
     * Starts the recorder, feeds it pcm and waits until that was read and handled before stopping,
     * so each recorder has been listed in records.
     */
    private void record(AudioRecorderUtils recorder, byte[] pcm) throws InterruptedException {
        recorder.start();
        audio.say(pcm);
        audio.waitHeard();
        recorder.stop();
    }

    @Test
    public void sourceIsTheMicSettingUnlessVoiceCommunication() throws InterruptedException {
        Constant.AUDIO_SOURCE_TYPE = MediaRecorder.AudioSource.MIC;
        byte[] pcm = AudioShadows.pcm(320, 1);
        record(new AudioRecorderUtils(AudioShadows.grantMic(), 16000, 16, 1), pcm);
        record(new AudioRecorderUtils(AudioShadows.grantMic(), 16000, 16, 1, true), pcm);

        assertEquals(MediaRecorder.AudioSource.MIC, audio.records.get(0).getAudioSource());
        // The last record belongs to the second recorder, the one opened with the flag set.
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, audio.records.get(audio.records.size() - 1).getAudioSource());
    }

    @Test
    public void withoutPermissionTheMicIsNotTaken() {
        audio.say(AudioShadows.pcm(320, 1));
        // Only the application, without grantMic, so RECORD_AUDIO is not granted: data is waiting,
        // yet nothing reads it.
        new AudioRecorderUtils(RuntimeEnvironment.getApplication(), 16000, 16, 1).start();

        assertTrue(audio.records.isEmpty());
    }
}

/*
 * Robolectric tests that press TestActivity's buttons by their labels and check the PCM files it
 * writes and the audio it plays. AudioShadows feeds microphone input, collects what the audio
 * tracks play, and waits for background threads. Before each test the microphone permission is
 * granted, the four output files are deleted from the activity's rootPath, and every Button in the
 * view tree is gathered. Files are compared byte for byte with what was fed or computed.
 */
package com.calrorel.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrorel.utils.VoiceUtils;
import com.meldadex.carlink.R;
import com.syvilor.carlink.AudioShadows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * The audio test screen's buttons on PCM files made here, in the public Pictures directory.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private final AudioShadows audio = new AudioShadows();
    /**
     * rootPath is read from the activity's private static, so the test reads files exactly where
     * the activity writes them.
     */
    private final String root = ReflectionHelpers.getStaticField(TestActivity.class, "rootPath");
    private TestActivity activity;
    private final List<Button> buttons = new ArrayList<>();

    @Before
    public void open() {
        AudioShadows.grantMic();
        for (String name : new String[] {"far_16k.pcm", "recordSound.pcm", "recordSound_hyxc.pcm", "addSound_hyxc.pcm"}) {
            // Deleting leftover files first keeps an earlier run's output from matching; file()
            // then returns an empty array for anything never written.
            new File(root, name).delete();
        }
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        collect(activity.getWindow().getDecorView());
    }

    /**
     * Collects every Button in the tree depth first, descending into ViewGroups but not into a
     * Button.
     */
    private void collect(View view) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Finds the button whose text matches the string resource and clicks it. The test fails with
     * that label when no button has it, or when performClick reports that no click listener ran.
     */
    private void click(int label) {
        for (Button button : buttons) {
            if (activity.getString(label).contentEquals(button.getText())) {
                assertTrue(button.performClick());
                return;
            }
        }
        fail(activity.getString(label));
    }

    private byte[] file(String name) {
        try {
            File file = new File(root, name);
            return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void recordThenAmplifyThenPlay() throws Exception {
        // Counts public one-argument View methods as the screen's click handlers and requires
        // exactly one button per handler, so a handler without a button, or the reverse, fails the
        // test.
        int handlers = 0;
        for (Method m : TestActivity.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0] == View.class) {
                handlers++;
            }
        }
        assertEquals("one button per handler", handlers, buttons.size());

        // The fed bytes go in after Record starts and waitHeard blocks until they are read, so
        // Stop must leave exactly those bytes in recordSound.pcm.
        byte[] said = AudioShadows.pcm(1280, -600);
        click(R.string.test_record);
        audio.say(said);
        audio.waitHeard();
        click(R.string.test_stop_record);
        assertArrayEquals(said, file("recordSound.pcm"));

        // Amplify must write the same bytes that VoiceUtils.amplifyPCMData gives here for the
        // recording with arguments 16 and 8.
        click(R.string.test_amplify);
        byte[] louder = new byte[said.length];
        VoiceUtils.amplifyPCMData(said, said.length, louder, 16, 8);
        assertArrayEquals(louder, file("addSound_hyxc.pcm"));

        // Playback runs on its own thread, so the test waits until the played byte count equals
        // the amplified length before comparing.
        click(R.string.test_play_amplified);
        AudioShadows.waitFor("played", () -> audio.played().length == louder.length);
        assertArrayEquals(louder, audio.played());
    }

    @Test
    public void aecPlayerRecordsAndPlaysAtOnce() throws Exception {
        // far_16k.pcm is the far end the player reads, addSystemAec provides a platform echo
        // canceller, and the near signal is fed as microphone input.
        byte[] far = AudioShadows.pcm(1280, 40);
        Files.write(new File(root, "far_16k.pcm").toPath(), far);
        AudioShadows.addSystemAec();
        byte[] near = AudioShadows.pcm(1280, -90);

        click(R.string.test_aec_player);
        audio.say(near);
        audio.waitHeard();
        AudioShadows.waitFor("far end played", () -> audio.played().length == far.length);
        // The filtered file is waited for because it is written off the test thread; both outputs
        // must then hold the near input unchanged.
        AudioShadows.waitFor("filtered written", () -> file("recordSound_hyxc.pcm").length == near.length);
        click(R.string.test_aec_player_stop);

        assertArrayEquals(far, audio.played());
        assertArrayEquals(near, file("recordSound.pcm"));
        assertArrayEquals(near, file("recordSound_hyxc.pcm"));
        // Robolectric's effect shadow does not follow API 35's AudioEffect, so the player's log
        // tells that the platform canceller was attached.
        assertTrue(ShadowLog.getLogsForTag("AecAudioPlayer").stream().anyMatch(l -> l.msg.equals("start record, system aec=true")));
    }

    @Test
    public void aecPlayerStopsWhileTheFarEndWaitsForRoom() throws Exception {
        // 2 s of far end, more than the player queues, played in real time as a device's track
        Files.write(new File(root, "far_16k.pcm").toPath(), AudioShadows.pcm(32000, 0));
        // Each written track buffer parks its thread for 40 ms, which slows playback so that the
        // far-end queue fills. The test waits for the "putPlayData sleep" log, which shows the
        // producer waiting for room.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> LockSupport.parkNanos(40_000_000));
        click(R.string.test_aec_player);
        AudioShadows.waitFor("queue full", () -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("putPlayData sleep")));
        // The play thread is taken before stop, and stop must end it within a second even though
        // it was waiting for queue room.
        Thread play = activity.mPlayThread;
        click(R.string.test_aec_player_stop);
        play.join(1000);
        assertFalse("play thread ended", play.isAlive());
    }

    @Test
    public void systemAecRecordingPlaysTheFarEnd() throws Exception {
        // The system-AEC recording button must play the whole far-end file through a track before
        // stop-all is pressed.
        byte[] far = AudioShadows.pcm(1280, 40);
        Files.write(new File(root, "far_16k.pcm").toPath(), far);
        click(R.string.test_record_system_aec);
        AudioShadows.waitFor("far end played", () -> audio.played().length == far.length);
        click(R.string.test_stop_all);
        assertArrayEquals(far, audio.played());
    }
}

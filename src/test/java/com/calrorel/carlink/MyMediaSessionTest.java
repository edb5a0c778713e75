/*
 * Checks MyMediaSession's audio-focus state: after a focus request, a transient or permanent loss
 * marks it lost, and a gain or a new request clears that. abandon must hand the same listener back
 * to the audio manager. The listener is driven directly from the shadow's last recorded request.
 */
package com.calrorel.carlink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class MyMediaSessionTest {
    @Test
    public void lossLastsUntilTheFocusIsRequestedAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // The session is given the application through AppBiz's context field before it is used.
        AppBiz.getInstance().mContext = app;
        ShadowAudioManager audioManager = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        MyMediaSession session = MyMediaSession.getInstance();

        session.requestMusicAudioFocus();
        ShadowAudioManager.AudioFocusRequest request = audioManager.getLastAudioFocusRequest();
        assertFalse(session.isLoss());
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(session.isLoss());
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(session.isLoss());
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(session.isLoss());
        session.requestMusicAudioFocus();
        assertFalse(session.isLoss());

        session.abandon();
        // The abandoned listener must be the very one registered by the first request, so the
        // later request did not register a different one.
        assertSame(request.listener, audioManager.getLastAbandonedAudioFocusListener());
    }
}

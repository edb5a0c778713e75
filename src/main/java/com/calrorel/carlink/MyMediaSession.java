/*
 * Tracks whether the app still holds music audio focus. requestMusicAudioFocus clears mLoss and
 * asks AudioManager for focus with mFocusListener, whose callbacks then set or clear mLoss, and
 * isLoss reports it. abandon hands focus back with the same listener instance, which AudioManager
 * uses to match the earlier request.
 */
package com.calrorel.carlink;

import android.content.Context;
import android.media.AudioManager;

import com.calrorel.utils.Log;

/**
 * The app's audio focus for the phone's sound, on AppBiz's context.
 */
public class MyMediaSession {
    private static final String TAG = "MyMediaSession";
    private static MyMediaSession sInstance;

    /**
     * volatile because the focus callback and isLoss callers may run on different threads.
     */
    private volatile boolean mLoss;
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = focusChange -> {
        Log.i(TAG, "onAudioFocusChange " + focusChange);
        // Other changes, such as a transient loss that allows ducking, leave mLoss as it was.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            mLoss = true;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mLoss = false;
        }
    };

    public static synchronized MyMediaSession getInstance() {
        if (sInstance == null) {
            sInstance = new MyMediaSession();
        }
        return sInstance;
    }

    private AudioManager audioManager() {
        // Looked up on each call through AppBiz's context, which must be set before any focus
        // call.
        return (AudioManager) AppBiz.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void requestMusicAudioFocus() {
        mLoss = false;
        // The result is only logged; mLoss was cleared above whatever it is.
        int result = audioManager().requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.i(TAG, "requestMusicAudioFocus result=" + result);
    }

    @SuppressWarnings("deprecation")
    public void abandon() {
        audioManager().abandonAudioFocus(mFocusListener);
    }

    /**
     * True after the focus was lost, until it is requested again.
     */
    public boolean isLoss() {
        return mLoss;
    }
}

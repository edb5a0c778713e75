/*
 * Wraps the shared AecAudioPlayer. start() decides on system AEC, sets up the player with a
 * listener and starts both recording and playing. mForwarding decides whether recorded frames
 * reach the IRecordNotify. Voice data goes the other way through putVoiceSoundData. stop() calls
 * release, which also drops init and the AEC choice, so each start sets them up again.
 */
package com.syvilor.carlink;

import android.content.Context;

import com.android.aec.api.AecAudioPlayer;
import com.android.aec.api.AudioFrame;
import com.android.aec.api.Frequency;
import com.calrorel.carlink.AppBiz;
import com.calrorel.utils.Log;

import java.util.Arrays;

/**
 * The microphone and the voice stream on AecAudioPlayer: start() takes the microphone,
 * realStart() and pause() switch handing its 40 ms frames to the IRecordNotify, stop() releases
 * it. The platform's echo canceller is asked for when AppBiz.isUseAec and AppBiz.enableSystemAec.
 */
public class AecAudioPlayerWrap {
    private static final String TAG = "AecAudioPlayerWrap";

    private final Context mContext;
    private final int mRate;
    private final int mFrameSize;
    /**
     * getInstance returns the one player in the process, so every wrapper shares it and its
     * queues.
     */
    private final AecAudioPlayer mPlayer = AecAudioPlayer.getInstance();
    private volatile IRecordNotify mRecordNotify;
    /**
     * volatile because callers set it and the player's record thread reads it.
     */
    private volatile boolean mForwarding;

    public AecAudioPlayerWrap(Context context, int rate, int format, int channel) {
        mContext = context;
        mRate = rate;
        // Forty-millisecond frames: 16000 Hz mono 16-bit gives 16000 * 1 * 2 / 25 = 1280 bytes.
        mFrameSize = rate * channel * (format / 8) / 25;
    }

    public void setRecordNotify(IRecordNotify notify) {
        mRecordNotify = notify;
    }

    public void start() {
        if (AppBiz.isUseAec && AppBiz.enableSystemAec) {
            mPlayer.enableSystemAEC();
        }
        // data is the player's read buffer, refilled on the next read, so the IRecordNotify must
        // copy whatever it keeps.
        mPlayer.init(mContext, (data, len, outData) -> {
            IRecordNotify notify = mRecordNotify;
            if (mForwarding && notify != null) {
                notify.recordDatas(data, len);
            }
            return 0; // nothing here reads getFilterData
        }, mRate == 8000 ? Frequency.PCM_8K : Frequency.PCM_16K, mFrameSize);
        mPlayer.start(true, true);
        Log.i(TAG, "start rate=" + mRate + " isUseAec=" + AppBiz.isUseAec + " enableSystemAec=" + AppBiz.enableSystemAec);
    }

    public void realStart() {
        mForwarding = true;
    }

    public void pause() {
        mForwarding = false;
    }

    public void stop() {
        mForwarding = false;
        mPlayer.release();
    }

    /**
     * Plays a chunk of the voice stream; dropped while the player is not running or is full.
     */
    public void putVoiceSoundData(byte[] data, int off, int len) {
        AudioFrame frame = new AudioFrame();
        // The bytes are copied because putPlayData queues the array itself, and the caller's
        // buffer may change before the frame plays.
        frame.setAudioData(Arrays.copyOfRange(data, off, off + len), len);
        frame.setTimeStamp(System.currentTimeMillis());
        if (!mPlayer.putPlayData(frame)) {
            Log.e(TAG, "putVoiceSoundData dropped len=" + len);
        }
    }
}

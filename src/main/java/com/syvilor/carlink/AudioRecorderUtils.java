/*
 * Records the microphone on its own thread. start checks the permission, opens an AudioRecord on
 * the chosen source and runs recordLoop on a new thread while mRecording is set. stop clears the
 * flag and waits for the thread, which then stops and releases the AudioRecord itself. Each read
 * fills one chunk, which goes to whatever IRecordNotify is set at that moment. getAudioSessionId
 * exposes the session so effects can be attached.
 */
package com.syvilor.carlink;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.android.aec.util.Constant;
import com.calrorel.utils.Log;

/**
 * Records the microphone on its own thread and hands each 20 ms chunk to its IRecordNotify.
 * format is the sample width in bits (8 or 16), channel the channel count (1 or 2).
 */
public class AudioRecorderUtils {
    private static final String TAG = "AudioRecorderUtils";

    private final Context mContext;
    private final int mRate;
    private final int mEncoding;
    private final int mChannelMask;
    private final int mChunkSize;
    private final boolean mVoiceCommunication;
    /**
     * Read once per chunk on the record thread, so it can be replaced or cleared while recording.
     */
    private volatile IRecordNotify mRecordNotify;
    /**
     * volatile because start and stop write it on the caller's thread and recordLoop reads it.
     */
    private volatile boolean mRecording;
    /**
     * Kept after stop, so getAudioSessionId still answers with the last session.
     */
    private AudioRecord mAudioRecord;
    private Thread mThread;

    /**
     * Records from the source the microphone setting chose (Constant.AUDIO_SOURCE_TYPE).
     */
    public AudioRecorderUtils(Context context, int rate, int format, int channel) {
        this(context, rate, format, channel, false);
    }

    /**
     * With voiceCommunication set, records from VOICE_COMMUNICATION, the source the platform
     * tunes for calls (echo cancelling where the device has it), whatever the setting says.
     */
    public AudioRecorderUtils(Context context, int rate, int format, int channel, boolean voiceCommunication) {
        mContext = context;
        mRate = rate;
        // Any format but 8 means 16-bit, and any channel count but 2 means mono.
        mEncoding = format == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        mChannelMask = channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Twenty-millisecond chunks: 16000 Hz mono 16-bit gives 16000 * 1 * 2 / 50 = 640 bytes,
        // and 8000 Hz mono 8-bit gives 160.
        mChunkSize = rate * channel * (format / 8) / 50;
        mVoiceCommunication = voiceCommunication;
    }

    public void setRecordNotify(IRecordNotify notify) {
        mRecordNotify = notify;
    }

    /**
     * Takes the microphone and starts the record thread. Does nothing while already recording,
     * or without the RECORD_AUDIO permission.
     */
    public synchronized void start() {
        if (mRecording) {
            return;
        }
        if (mContext.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "start: no RECORD_AUDIO permission");
            return;
        }
        int source = mVoiceCommunication ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : Constant.AUDIO_SOURCE_TYPE;
        // Four chunks or the platform minimum, whichever is larger; 640-byte chunks ask for at
        // least 2560 bytes.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(mRate, mChannelMask, mEncoding), mChunkSize * 4);
        AudioRecord record = new AudioRecord(source, mRate, mChannelMask, mEncoding, bufferSize);
        // An uninitialized record is released here and mRecording stays false, so a later start
        // tries again.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "start: AudioRecord init failed, source=" + source);
            record.release();
            return;
        }
        record.startRecording();
        mAudioRecord = record;
        // The flag must be set before the thread starts, or its loop would end at once.
        mRecording = true;
        mThread = new Thread(() -> recordLoop(record), "AudioRecorder");
        mThread.start();
        Log.i(TAG, "start source=" + source + " session=" + record.getAudioSessionId());
    }

    private void recordLoop(AudioRecord record) {
        // One buffer is reused for every read, and recordDatas gets it back refilled each time, so
        // a notify must copy what it keeps.
        byte[] chunk = new byte[mChunkSize];
        while (mRecording) {
            int len = record.read(chunk, 0, chunk.length);
            IRecordNotify notify = mRecordNotify;
            // With no notify set, each chunk is still read and then dropped, so the record keeps
            // running.
            if (len > 0 && notify != null) {
                notify.recordDatas(chunk, len);
            } else if (len <= 0) {
                // No data or a read error: wait rather than spin.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Once started, the record thread owns the AudioRecord and releases it when its loop ends.
        record.stop();
        record.release();
    }

    /**
     * Ends the record thread and releases the microphone; start() takes it again.
     */
    public synchronized void stop() {
        mRecording = false;
        if (mThread != null) {
            try {
                // Waits at most a second; a read already in progress finishes first, and then the
                // loop sees mRecording false.
                mThread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    /**
     * The session of the current (or last) recording, for attaching effects; 0 before start.
     */
    public int getAudioSessionId() {
        return mAudioRecord != null ? mAudioRecord.getAudioSessionId() : 0;
    }
}

/*
 * Runs a full-duplex voice path on one shared instance. start() opens an AudioRecord and an
 * AudioTrack and gives each its own thread, and both loop while mRunning is set. The record thread
 * reads fixed-size frames and passes each to the listener. It queues whatever bytes the listener
 * keeps for getFilterData, dropping the oldest frame when the queue is full. The play thread
 * writes frames queued by putPlayData into the track. init must come before start; stop clears
 * mRunning and waits for both threads, which release their own audio objects, and release also
 * forgets the init values.
 */
package com.android.aec.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Process;

import com.android.aec.util.Constant;
import com.calrorel.utils.CallCount2;
import com.calrorel.utils.Log;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records the microphone and plays a far-end stream at once (mono, 16-bit). With system AEC
 * enabled and available, the platform's AcousticEchoCanceler is attached to the recording
 * session; there is no software canceller, so elsewhere the recorded frames pass as they are.
 * Each recorded frame goes to the listener and then to getFilterData.
 */
public class AecAudioPlayer {
    private static final String TAG = "AecAudioPlayer";
    /**
     * Frames waiting to play; putPlayData refuses a frame while this many wait.
     */
    static final int PLAY_QUEUE_SIZE = 25;
    /**
     * Recorded frames kept for getFilterData; the oldest goes when more arrive.
     */
    static final int FILTER_QUEUE_SIZE = 50;
    /**
     * Created on the first synchronized getInstance call, so every caller in the process shares
     * one player and its queues.
     */
    private static AecAudioPlayer sInstance;

    /**
     * Filled by putPlayData on the caller's thread and drained only by the play thread.
     */
    private final BlockingQueue<AudioFrame> mPlayQueue = new ArrayBlockingQueue<>(PLAY_QUEUE_SIZE);
    /**
     * Filled only by the record thread and drained by getFilterData on any thread.
     */
    private final BlockingQueue<byte[]> mFilterQueue = new ArrayBlockingQueue<>(FILTER_QUEUE_SIZE);
    /**
     * Keeps the play-delay log line to once every two seconds, however many frames play.
     */
    private final CallCount2 mDelayLog = new CallCount2();
    private Context mContext;
    private RecodeAudioDataListener mListener;
    private int mRate;
    private int mFrameSize;
    private boolean mSystemAec;
    /**
     * Written under the start/stop lock but read without it by both loops and putPlayData, hence
     * volatile.
     */
    private volatile boolean mRunning;
    private Thread mRecordThread;
    private Thread mPlayThread;

    public static synchronized AecAudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AecAudioPlayer();
        }
        return sInstance;
    }

    /**
     * Asks for the platform's echo canceller on the next start; kept until release().
     */
    public AecAudioPlayer enableSystemAEC() {
        mSystemAec = true;
        return this;
    }

    /**
     * frameSize is the size in bytes of each recorded frame.
     */
    public AecAudioPlayer init(Context context, RecodeAudioDataListener listener, Frequency frequency, int frameSize) {
        // start needs these set: openRecord reads mContext, and recordLoop calls mListener for
        // every frame.
        mContext = context;
        mListener = listener;
        mRate = frequency.rate;
        mFrameSize = frameSize;
        return this;
    }

    /**
     * Starts recording (without the RECORD_AUDIO permission it is skipped) and playing, each on
     * its own thread. Does nothing while running.
     */
    public synchronized void start(boolean record, boolean play) {
        if (mRunning) {
            return;
        }
        // Clearing here keeps frames left from an earlier run from playing or being returned in
        // this one.
        mPlayQueue.clear();
        mFilterQueue.clear();
        mRunning = true;
        if (record) {
            // A null record skips recording only; playing still starts and mRunning stays set.
            AudioRecord audioRecord = openRecord();
            if (audioRecord != null) {
                AcousticEchoCanceler aec = null;
                // create can return null even when isAvailable is true, so the result is checked
                // before use.
                if (mSystemAec && AcousticEchoCanceler.isAvailable()) {
                    aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    if (aec != null) {
                        aec.setEnabled(true);
                    }
                }
                Log.i(TAG, "start record, system aec=" + (aec != null));
                // The lambda needs an effectively final variable, and aec is assigned twice, so
                // its value is copied here.
                AcousticEchoCanceler effect = aec;
                audioRecord.startRecording();
                mRecordThread = new Thread(() -> recordLoop(audioRecord, effect), "AecRecord");
                mRecordThread.start();
            }
        }
        if (play) {
            AudioFormat format = new AudioFormat.Builder().setSampleRate(mRate)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();
            // Twice the platform minimum or two frames, whichever is larger; 1280-byte frames ask
            // for at least 2560 bytes.
            int bufferSize = Math.max(AudioTrack.getMinBufferSize(mRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT) * 2, mFrameSize * 2);
            AudioTrack track = new AudioTrack(new AudioAttributes.Builder().setLegacyStreamType(Constant.AUDIO_STREAM_TYPE).build(),
                    format, bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
            track.play();
            mPlayThread = new Thread(() -> playLoop(track), "AecPlay");
            mPlayThread.start();
        }
    }

    /**
     * Returns an initialized AudioRecord or null, logging why; the caller treats null as no
     * recording.
     */
    private AudioRecord openRecord() {
        if (mContext.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "start: no RECORD_AUDIO permission");
            return null;
        }
        // Room for four frames at least: 1280-byte frames give 5120 bytes, 160 ms at 16000 Hz mono
        // 16-bit.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(mRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), mFrameSize * 4);
        AudioRecord record = new AudioRecord(Constant.AUDIO_SOURCE_TYPE, mRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "start: AudioRecord init failed, source=" + Constant.AUDIO_SOURCE_TYPE);
            // Releasing the failed record frees its native handle, since it never reaches the loop
            // that would release it.
            record.release();
            return null;
        }
        return record;
    }

    private void recordLoop(AudioRecord record, AcousticEchoCanceler aec) {
        // One buffer serves every read, so anything queued from it must be a copy.
        byte[] frame = new byte[mFrameSize];
        while (mRunning) {
            int len = record.read(frame, 0, frame.length);
            if (len <= 0) {
                // No data or a read error: wait rather than spin.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            // The listener may rewrite outData and returns how many of its bytes go on to
            // getFilterData.
            byte[] outData = Arrays.copyOf(frame, len);
            int keep = Math.min(mListener.onRecodeAudioData(frame, len, outData), len);
            if (keep > 0) {
                // A full keep reuses outData; a shorter one is trimmed, so len 1280 with keep 640
                // queues the first 640 bytes.
                byte[] filtered = keep == len ? outData : Arrays.copyOf(outData, keep);
                // When offer fails the oldest frame is dropped and the offer retried, so the
                // record thread never blocks on a slow reader.
                while (!mFilterQueue.offer(filtered)) {
                    mFilterQueue.poll();
                }
            }
        }
        // The record thread owns the AudioRecord and the canceller, and releases both only after
        // its loop ends.
        record.stop();
        record.release();
        if (aec != null) {
            aec.release();
        }
    }

    private void playLoop(AudioTrack track) {
        try {
            while (mRunning) {
                // The 10 ms timeout lets the loop notice a cleared mRunning soon after stop, even
                // with nothing queued.
                AudioFrame frame = mPlayQueue.poll(10, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    if (mDelayLog.onTime(2000)) {
                        // The frame's timeStamp is set by the caller, so this measures from then
                        // until the frame reaches the track.
                        Log.i(TAG, "play delay ms=" + (System.currentTimeMillis() - frame.timeStamp));
                    }
                    track.write(frame.data, 0, frame.len);
                }
            }
        } catch (InterruptedException e) {
            Log.i(TAG, "play thread interrupted");
        }
        track.stop();
        track.release();
    }

    /**
     * Queues a frame to play. Its fields are copied but not its bytes, so pass a fresh array each
     * time. False while not playing or while the queue is full: try again a little later.
     */
    public boolean putPlayData(AudioFrame frame) {
        // mPlayThread is null when start ran without play, or after stop.
        if (!mRunning || mPlayThread == null) {
            return false;
        }
        AudioFrame copy = new AudioFrame();
        copy.setAudioData(frame.data, frame.len);
        copy.setTimeStamp(frame.timeStamp);
        // offer does not wait: a full queue returns false at once instead of blocking the caller.
        return mPlayQueue.offer(copy);
    }

    /**
     * The oldest recorded frame not yet taken, or null while none is ready.
     */
    public byte[] getFilterData() {
        return mFilterQueue.poll();
    }

    /**
     * Stops both threads; they release the microphone, the track and the echo canceller.
     */
    public synchronized void stop() {
        // Both loops see the flag within one read or one 10 ms poll and then release their audio
        // objects.
        mRunning = false;
        join(mRecordThread);
        join(mPlayThread);
        mRecordThread = null;
        mPlayThread = null;
    }

    /**
     * Waits at most a second per thread; an interrupt during the wait restores the caller's
     * interrupt flag.
     */
    private static void join(Thread thread) {
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Forgets init and enableSystemAEC, and drops the frames still queued.
     */
    public synchronized void release() {
        stop();
        // With mContext and mListener cleared, init must be called again before the next start.
        mContext = null;
        mListener = null;
        mSystemAec = false;
        mPlayQueue.clear();
        mFilterQueue.clear();
    }
}

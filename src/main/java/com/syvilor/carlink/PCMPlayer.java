/*
 * Creates and starts an AudioTrack for one audio stream from the box, then takes raw PCM chunks
 * through playDatas until stop releases the track. The stream id picks the AudioAttributes, so the
 * system routes music, navigation guidance and calls as such, and ducking changes the volume of
 * this track only. playDatas and stop share the object's lock, so a write never overlaps the
 * release.
 */
package com.syvilor.carlink;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.calrorel.utils.Log;

/**
 * Plays one PCM stream through its own AudioTrack. stream is the box's stream id (1 music,
 * 2 navigation, 3 call); any other value is taken as an AudioManager stream type. format is the
 * sample width in bits (8 or 16), channel the channel count (1 or 2).
 */
public class PCMPlayer {
    private static final String TAG = "PCMPlayer";
    /**
     * Track volume while ducked under navigation.
     */
    static final float DUCK_VOLUME = 0.3f;

    private final AudioTrack mAudioTrack;

    public PCMPlayer(Context context, AudioManager audioManager, int stream, int rate, int format, int channel) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Any format other than 8 is played as 16-bit, and any channel count other than 2 as mono.
        int encoding = format == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int mask = channel == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // At least 100 ms of sound, so the box's chunks do not underrun the track.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(rate, mask, encoding) * 2,
                rate * channel * (format / 8) / 10);
        AudioFormat audioFormat = new AudioFormat.Builder().setSampleRate(rate)
                .setEncoding(encoding).setChannelMask(mask).build();
        mAudioTrack = new AudioTrack(attributes(stream), audioFormat, bufferSize,
                AudioTrack.MODE_STREAM, audioManager.generateAudioSessionId());
        // Started at once, so the first playDatas is heard without a separate start call.
        mAudioTrack.play();
        Log.i(TAG, "PCMPlayer stream=" + stream + " rate=" + rate + " format=" + format + " channel=" + channel);
    }

    private static AudioAttributes attributes(int stream) {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        switch (stream) {
            case 1:
                builder.setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                break;
            case 2:
                builder.setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                break;
            case 3:
                builder.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                break;
            default:
                builder.setLegacyStreamType(stream);
                break;
        }
        return builder.build();
    }

    /**
     * Blocks until the track has taken the bytes. Does nothing once stopped.
     */
    public synchronized void playDatas(byte[] datas, int off, int len) {
        // release leaves the track uninitialized, so after stop, writes are skipped instead of
        // failing.
        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.write(datas, off, len);
        }
    }

    /**
     * Lowers the track's volume while navigation speaks (true) and restores it (false).
     */
    public void setDuckMode(boolean duck) {
        Log.i(TAG, "setDuckMode " + duck);
        // Changes the volume of this track only, not the system stream volume.
        mAudioTrack.setVolume(duck ? DUCK_VOLUME : 1.0f);
    }

    public synchronized void stop() {
        if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            // With the state check above, a second stop finds the track uninitialized and does
            // nothing.
            mAudioTrack.stop();
            mAudioTrack.release();
        }
    }
}

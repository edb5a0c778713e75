/*
 * A plain holder: setAudioData keeps the caller's array itself, and len counts the bytes from
 * index 0 that play.
 */
package com.android.aec.api;

/**
 * One chunk of far-end PCM for AecAudioPlayer.putPlayData, with the time it was taken.
 */
public class AudioFrame {
    byte[] data;
    int len;
    long timeStamp;

    public void setAudioData(byte[] data, int len) {
        this.data = data;
        this.len = len;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

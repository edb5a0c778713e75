/*
 * Callback receiving input bytes, their length and an output buffer; returns int.
 */
package com.android.aec.api;

public interface RecodeAudioDataListener {
    int onRecodeAudioData(byte[] audioData, int length, byte[] outData);
}
